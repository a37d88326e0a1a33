/*
 * Holds the menus' static images and label tables, and one settings instance. The images load when
 * the class initializes. selectedIndex is set by Engine.load, and effectsOn is read by
 * EffectManager on every update. drawText draws a prefix of a string in the platform's small
 * system font.
 */
package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Text, images and settings of the menus.
 */
public final class Font {

	/**
	 * Soft key background, at least 7 + 6 x the longest soft key label wide.
	 */
	public static final Image softKeyImage = load("/softkey.png");

	/**
	 * Bar above and below a menu panel.
	 */
	public static final Image barImage = load("/bar.png");

	public static final String[] softKeyLabels = { "ok", "", "back", "cancel" };

	public static final String[] settingLabels = { "sound", "effects" };

	public static final String[] switchLabels = { "on", "off" };

	public static final String[] gameModeNames = { "moving", "aiming", "firing",
			"pickups", "rounds" };

	public static final String[] headings = { "", "", "", "", "", "",
			"description" };

	public static final String[] firstModeInfo = { "2 and 8 walk.",
			"4 and 6 turn.", "1 and 3 step aside.", "9 swaps turning",
			"and stepping." };

	public static final String[] secondModeInfo = { "* zooms in.",
			"# zooms back out", "and ends preparing.",
			"A slot zooms as deep", "as its kind allows." };

	public static final String[] thirdModeInfo = { "7 picks a slot.",
			"5 fires at what", "is straight ahead.", "Each shot uses one." };

	public static final String[] fourthModeInfo = { "Walk up to a pickup",
			"and press 0.", "The map shows those", "still to collect.",
			"0 away from them", "opens the selector." };

	public static final String[] fifthModeInfo = { "Down every target",
			"of a stage to move on.", "Out of shots and", "pickups, the round",
			"is lost." };

	private static Font instance;

	/**
	 * The round whose description the menu shows.
	 */
	public int selectedIndex = 0;

	private boolean soundOn = true;

	private boolean effectsOn = true;

	public static Font getInstance() {
		if (instance == null) {
			instance = new Font();
		}
		return instance;
	}

	/**
	 * An IOException becomes a RuntimeException carrying the resource path. Because it is called
	 * from static initializers, a missing image makes the class fail to initialize on first use.
	 */
	private static Image load(String name) {
		try {
			return Image.createImage(name);
		} catch (IOException e) {
			throw new RuntimeException(name);
		}
	}

	/**
	 * Draw the first characters of a text with the phone's small font.
	 * 
	 * @param color
	 *            RGB colour, -1 is white.
	 */
	public final void drawText(String text, int length, Graphics g, int width,
			int x, int y, int color) {
		// The font is set on every call, so callers need not set it on the Graphics first.
		g.setFont(javax.microedition.lcdui.Font.getFont(
				javax.microedition.lcdui.Font.FACE_SYSTEM,
				javax.microedition.lcdui.Font.STYLE_PLAIN,
				javax.microedition.lcdui.Font.SIZE_SMALL));
		// setColor keeps only the low 24 bits, so -1 draws as 0xFFFFFF (white) and 0xFFA09377
		// draws as 0xA09377.
		g.setColor(color);
		// length must not exceed text.length(), or substring throws. Text is anchored at its
		// top-left corner.
		g.drawString(text.substring(0, length), x, y, Graphics.TOP
				| Graphics.LEFT);
	}

	public final boolean isSoundOn() {
		return soundOn;
	}

	public final void setSoundOn(boolean soundOn) {
		this.soundOn = soundOn;
	}

	/**
	 * When false, EffectManager drops every pending effect on its next update.
	 */
	public final boolean isEffectsOn() {
		return effectsOn;
	}

	public final void setEffectsOn(boolean effectsOn) {
		this.effectsOn = effectsOn;
	}
}
