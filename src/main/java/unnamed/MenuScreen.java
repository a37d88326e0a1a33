/*
 * Draws and drives menu screens over the game, choosing which one by the integer in mode: a main
 * list, a settings list with two on/off toggles, a list of game modes, one help page per game
 * mode, an item description and an end-of-round choice. The host is expected to call show() to
 * switch the overlay on, then paint() on each frame and keyPressed() on each key; both return at
 * once while active is false. keyPressed moves selections, toggles settings, changes mode, and may
 * switch the overlay off and pass a state number to GameController. paint lays every list out
 * through drawMenu, which also writes pageCount from the row count, so the page keys act on the
 * count from the last frame. Setting fadeStep to zero on a mode change makes drawFade darken the
 * next frames.
 */
package unnamed;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;

import com.zendeza.engine.GameCanvas;
import com.zendeza.engine.GameController;
import com.zendeza.engine.LocalizedText;
import com.zendeza.engine.Platform;

/**
 * Menu screens drawn over the game.
 */
public final class MenuScreen {

	/**
	 * Singleton instance.
	 */
	private static MenuScreen instance;

	/**
	 * Menu mode active.
	 */
	private boolean active = false;

	/**
	 * Current screen mode.
	 */
	private int mode;

	/**
	 * These reference the arrays held by LocalizedText. paint picks one of the three option lists
	 * below for the end-of-round screen, and keyPressed picks the same one to bound its selection.
	 */
	private static final String[] titles = LocalizedText.titles;
	private static final String[] mainOptions = LocalizedText.mainOptions;
	private static final String[] subOptions = LocalizedText.subOptions;
	private static final String[] endOptions = LocalizedText.endOptions;
	private static final String[] retryOptions = LocalizedText.retryOptions;

	/**
	 * Entry 0 is shown after a result of 1 and entry 1 after any other result, centred a quarter
	 * of the way down the end-of-round screen.
	 */
	private static final String[] messages = LocalizedText.messages;

	/**
	 * Selected main menu entry.
	 */
	private int mainSelection = 0;

	/**
	 * Selected settings entry.
	 */
	private int settingsSelection = 0;

	/**
	 * Selected game mode entry.
	 */
	private int levelSelection = 0;

	/**
	 * Selected entry on the end of round screen.
	 */
	private int gameOverSelection = 0;

	/**
	 * Line spacing.
	 * 
	 * @value Screen ratio.
	 */
	private float lineSpacing = 0.021875f;

	/**
	 * Gap from top.
	 * 
	 * @value Screen ratio.
	 */
	private float topMargin = 0.24f;

	/**
	 * Gap from bottom.
	 * 
	 * @value Screen ratio.
	 */
	private float bottomMargin = 0.140625f;

	/**
	 * Gap below the page indicator.
	 * 
	 * @value Screen ratio.
	 */
	private float pageIndicatorRatio = 0.075f;

	/**
	 * Current page.
	 * 
	 * @value First page is index 1.
	 */
	private int page = 1;

	/**
	 * Total pages.
	 * 
	 * @value First page is index 1. Count is determined automatically.
	 */
	private int pageCount = 1;

	/**
	 * Distance between page numbers.
	 * 
	 * @value Screen ratio.
	 */
	private float pageDotSpacing = 0.04f;

	/**
	 * Fading control.
	 */
	private int fadeStep = 0;
	/**
	 * ARGB colour that drawFade fills the screen with. It is set anew on each of the first three
	 * fade steps.
	 */
	private int fadeColor = 0;

	/**
	 * Settings.
	 */
	private boolean soundEnabled = true;
	/**
	 * These are working copies of the two settings. They are taken from Font when the settings
	 * screen opens and changed by the toggle keys. On leaving they are written back to Font or
	 * reloaded from it.
	 */
	private boolean effectsEnabled = true;

	/**
	 * Get singleton instance.
	 * 
	 * @return Singleton holding class variables and methods.
	 */
	public static MenuScreen getInstance() {
		// The instance is created on the first call and reused after that, so all selection, page
		// and fade state lives in one object.
		if (instance == null) {
			instance = new MenuScreen();
		}
		return instance;
	}

	/**
	 * Set menu mode.
	 * 
	 * @param mode
	 *            The current menu screen.
	 */
	public final void setMode(final int mode) {
		// Only the screen number changes here. Selections, page and fadeStep keep their values, so
		// a caller switching screens this way gets whatever those fields last held.
		this.mode = mode;
	}

	/**
	 * Called to draw menu screen.
	 * 
	 * @param graphics
	 *            Graphics object used to draw.
	 * @param gameCanvas
	 *            Drawn surface for things.
	 */
	public final void paint(final Graphics graphics,
			final GameCanvas gameCanvas) {
		// avoid drawing if screen is disabled
		if (!active) {
			return;
		}
		// A mode value not listed below draws nothing, because the switch has no default branch.
		switch (mode) {
		// main menu
		case 0:
			// Each screen first dims the whole game view and then draws its panel on top.
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			// Draws the title and rows with mainSelection highlighted, and records pageCount for
			// this list.
			drawMenu(graphics, gameCanvas, titles[0], mainOptions, mainSelection);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[0].length(),
					Font.softKeyImage.getHeight(), 0, 0,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			// The right soft key strip is placed against the right edge. For a 4-character label
			// the strip is 7 + 24 = 31 pixels wide and starts at width - 32. The left strip always
			// starts at x 0.
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			// Labels assume 6 pixels per character. The text starts 4 pixels in from the strip's
			// outer edge, on the strip's top line, in colour -1, the same colour drawMenu uses for
			// highlighted rows.
			Font.getInstance().drawText(
					Font.softKeyLabels[0],
					Font.softKeyLabels[0].length(),
					graphics,
					gameCanvas.getWidth(),
					4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			// Drawn last, so the fade overlay covers the panel and the soft keys of a newly
			// entered screen.
			drawFade(graphics, gameCanvas);
			break;
		// settings
		case 1:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			// The row text is rebuilt on every frame from the working copies, so a toggle shows on
			// the next paint.
			String soundLabel = Font.settingLabels[0];
			String soundValue = soundEnabled ? Font.switchLabels[0]
					: Font.switchLabels[1];
			String effectsLabel = Font.settingLabels[1];
			String effectsValue = effectsEnabled ? Font.switchLabels[0]
					: Font.switchLabels[1];

			// pad so that label and value fill 18 characters
			String soundPadding = "";
			// Pads with spaces so that label plus value take 18 characters before the angle
			// brackets are added. A 5-character label with a 2-character value gets 11 spaces,
			// giving a 20-character row. If the two already reach 18 characters, the loop runs
			// zero times.
			for (int index = 0; index < 18 - soundLabel.length()
					- soundValue.length(); index++) {
				soundPadding += " ";
			}
			String effectsPadding = "";
			for (int index = 0; index < 18 - effectsLabel.length()
					- effectsValue.length(); index++) {
				effectsPadding += " ";
			}

			// There are two settings rows, matching rows 0 and 1 that keyPressed toggles by
			// settingsSelection.
			drawMenu(graphics, gameCanvas, titles[2], new String[] {
					soundLabel + soundPadding + "<" + soundValue + ">",
					effectsLabel + effectsPadding + "<" + effectsValue + ">" },
					settingsSelection);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[0].length(),
					Font.softKeyImage.getHeight(), 0, 0,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			// The right soft key on this screen uses label 3, while the list and help screens use
			// label 2.
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[3].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[3].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[0],
					Font.softKeyLabels[0].length(),
					graphics,
					gameCanvas.getWidth(),
					4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			Font.getInstance().drawText(
					Font.softKeyLabels[3],
					Font.softKeyLabels[3].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[3].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
			break;
		// game mode list
		case 2:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			// The rows are the game mode names. keyPressed turns row n into help screen 20 + n,
			// for n from 0 to 4.
			drawMenu(graphics, gameCanvas, titles[3], Font.gameModeNames,
					levelSelection);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[0].length(),
					Font.softKeyImage.getHeight(), 0, 0,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[0],
					Font.softKeyLabels[0].length(),
					graphics,
					gameCanvas.getWidth(),
					4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
			break;
		// description of the selected item
		case 11:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			// The item shown is the entry of ItemLibrary's list at Font's selectedIndex. Its
			// description array becomes the rows, and passing -1 as the selection means no row is
			// highlighted.
			LibraryItem item = (LibraryItem) ItemLibrary.getInstance()
					.getItems().elementAt(Font.getInstance().selectedIndex);
			drawMenu(graphics, gameCanvas, Font.headings[6],
					item.description, -1);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
			break;
		// end of round
		case 12:
			// This is the same three-way choice keyPressed makes in this mode. A result of 1 on
			// the last library item gives endOptions, a result of 1 on an earlier item gives
			// subOptions, and any other result gives retryOptions.
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			String[] current;
			String message;
			if (GameController.getInstance().getResult() == 1) {
				if (ItemLibrary.getInstance().getCurrentIndex() == ItemLibrary
						.getInstance().getItems().size() - 1) {
					current = endOptions;
					message = messages[0];
				} else {
					current = subOptions;
					message = messages[0];
				}
			} else {
				current = retryOptions;
				message = messages[1];
			}
			// Centred by the same 6-pixels-per-character rule: a 20-character message on a
			// 240-pixel screen starts at x 60.
			Font.getInstance().drawText(
					message,
					message.length(),
					graphics,
					gameCanvas.getWidth(),
					(gameCanvas.getWidth() - message.length() * 6) / 2,
					gameCanvas.getHeight() / 4,
					-1);

			// With an empty title, drawMenu centres a zero-length string, so only the panel and
			// rows show.
			drawMenu(graphics, gameCanvas, "", current, gameOverSelection);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[0].length(),
					Font.softKeyImage.getHeight(), 0, 0,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[0],
					Font.softKeyLabels[0].length(),
					graphics,
					gameCanvas.getWidth(),
					4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			// This screen ends without calling drawFade, so fadeStep does not advance while it is
			// shown.
			break;
		// help pages of the game modes
		case 20:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			// Each help screen from 20 to 24 shows the mode name at the matching index as its
			// title and that mode's info text as rows, split into pages by drawMenu.
			drawMenu(graphics, gameCanvas, Font.gameModeNames[0],
					Font.firstModeInfo, -1);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
			break;
		case 21:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			drawMenu(graphics, gameCanvas, Font.gameModeNames[1],
					Font.secondModeInfo, -1);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
			break;
		case 22:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			drawMenu(graphics, gameCanvas, Font.gameModeNames[2],
					Font.thirdModeInfo, -1);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
			break;
		case 23:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			drawMenu(graphics, gameCanvas, Font.gameModeNames[3],
					Font.fourthModeInfo, -1);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
			break;
		case 24:
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			fillBackground(graphics, gameCanvas.getWidth(),
					gameCanvas.getHeight());
			drawMenu(graphics, gameCanvas, Font.gameModeNames[4],
					Font.fifthModeInfo, -1);
			// Draw softkeys
			graphics.drawRegion(Font.softKeyImage, 0, 0,
					7 + 6 * Font.softKeyLabels[2].length(),
					Font.softKeyImage.getHeight(), 0,
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 8,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					Graphics.LEFT | Graphics.TOP);
			Font.getInstance().drawText(
					Font.softKeyLabels[2],
					Font.softKeyLabels[2].length(),
					graphics,
					gameCanvas.getWidth(),
					gameCanvas.getWidth() - 6 * Font.softKeyLabels[2].length()
							- 4,
					gameCanvas.getHeight() - Font.softKeyImage.getHeight(),
					-1);
			drawFade(graphics, gameCanvas);
		}
	}

	/**
	 * Called when a key is pressed.
	 * 
	 * @param keyCode
	 *            Hardware or soft key pressed.
	 * @param gameAction
	 *            Game action of the key.
	 */
	public final void keyPressed(int keyCode, int gameAction) {
		// avoid dispatching when screen is disabled.
		if (!active) {
			return;
		}

		// Within each mode the branches test keys in order, so one press triggers at most one
		// branch.
		switch (mode) {
		/**
		 * Main menu
		 */
		case 0:
			/**
			 * Move up in menu
			 */
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
				// The selection wraps: Up on row 0 goes to the last row, and Down on the last row
				// goes back to row 0.
				if (mainSelection == 0) {
					mainSelection = mainOptions.length - 1;
				} else {
					--mainSelection;
				}
			}
			/**
			 * Move down in menu
			 */
			else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
				if (mainSelection == (mainOptions.length - 1)) {
					mainSelection = 0;
				} else {
					++mainSelection;
				}
			}
			/**
			 * Interact with current menu item (may be sub-menu or action)
			 */
			else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
				// Row 0 switches the overlay off. Row 4 also switches it off and passes state 5 to
				// GameController. Key codes -7 or -22 below also switch it off.
				switch (mainSelection) {
				case 0:
					active = false;
					break;
				case 1:
					// fadeStep is set to 0 before each mode change so the new screen fades in over
					// the next frames.
					fadeStep = 0;
					mode = 11;
					break;
				case 2:
					fadeStep = 0;
					// Loads the stored settings into the working copies, so the settings screen
					// starts from Font's values and not from earlier unsaved toggles.
					soundEnabled = Font.getInstance().isSoundOn();
					effectsEnabled = Font.getInstance().isEffectsOn();
					mode = 1;
					break;
				case 3:
					fadeStep = 0;
					mode = 2;
					break;
				case 4:
					active = false;
					GameController.getInstance().setState(5);
					break;
				}
			}
			/**
			 * Exit menu
			 */
			else if (keyCode == -7 || keyCode == -22) {
				active = false;
			}
			break;
		/**
		 * Settings
		 */
		case 1:
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
				if (settingsSelection == 0) {
					// Wrapping is bounded by the number of setting labels, but the toggle switches
					// below only handle rows 0 and 1.
					settingsSelection = Font.settingLabels.length - 1;
				} else {
					--settingsSelection;
				}
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
				if (settingsSelection == (Font.settingLabels.length - 1)) {
					settingsSelection = 0;
				} else {
					++settingsSelection;
				}
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
				// Left, Right and Fire all flip the selected setting, so each of those keys acts
				// as a toggle.
				switch (settingsSelection) {
				case 0:
					soundEnabled = !soundEnabled;
					break;
				case 1:
					effectsEnabled = !effectsEnabled;
					break;
				}
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
				switch (settingsSelection) {
				case 0:
					soundEnabled = !soundEnabled;
					break;
				case 1:
					effectsEnabled = !effectsEnabled;
					break;
				}
			} else if (gameAction == Canvas.FIRE) {
				switch (settingsSelection) {
				case 0:
					soundEnabled = !soundEnabled;
					break;
				case 1:
					effectsEnabled = !effectsEnabled;
					break;
				}
			} else if (keyCode == -6 || keyCode == -21) {
				// store the edited settings
				fadeStep = 0;
				// Writes the working copies back to Font and returns to the main menu with its
				// first row selected.
				settingsSelection = 0;
				Font.getInstance().setSoundOn(soundEnabled);
				Font.getInstance().setEffectsOn(effectsEnabled);
				mainSelection = 0;
				mode = 0;
			} else if (keyCode == -7 || keyCode == -22) {
				// discard the edited settings
				fadeStep = 0;
				settingsSelection = 0;
				// Reloads the working copies from Font, which drops any toggles made on this
				// screen.
				soundEnabled = Font.getInstance().isSoundOn();
				effectsEnabled = Font.getInstance().isEffectsOn();
				mainSelection = 0;
				mode = 0;
			}
			break;
		/**
		 * Game modes
		 */
		case 2:
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
				if (levelSelection == 0) {
					levelSelection = Font.gameModeNames.length - 1;
				} else {
					--levelSelection;
				}
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
				if (levelSelection == (Font.gameModeNames.length - 1)) {
					levelSelection = 0;
				} else {
					++levelSelection;
				}
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
			} else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
				// Rows 0 to 4 open help screens 20 to 24. levelSelection is reset to 0, so the
				// list starts at its top row when the help screen returns here.
				switch (levelSelection) {
				case 0:
					fadeStep = 0;
					levelSelection = 0;
					mode = 20;
					break;
				case 1:
					fadeStep = 0;
					levelSelection = 0;
					mode = 21;
					break;
				case 2:
					fadeStep = 0;
					levelSelection = 0;
					mode = 22;
					break;
				case 3:
					fadeStep = 0;
					levelSelection = 0;
					mode = 23;
					break;
				case 4:
					fadeStep = 0;
					levelSelection = 0;
					mode = 24;
					break;
				}
			} else if (keyCode == -7 || keyCode == -22) {
				fadeStep = 0;
				// page and pageCount are shared by every screen drawn through drawMenu, so they
				// are reset to 1 before the main menu is shown. A page left above 1 would make
				// drawMenu start the next list on a later page.
				page = 1;
				pageCount = 1;
				levelSelection = 0;
				mainSelection = 0;
				mode = 0;
			}
			break;
		/**
		 * End of round
		 */
		case 12:
			// Rebuilds the same list paint uses in this mode, so wrapping is bounded by the rows
			// actually drawn.
			String[] current;
			if (GameController.getInstance().getResult() == 1) {
				if (ItemLibrary.getInstance().getCurrentIndex() == ItemLibrary
						.getInstance().getItems().size() - 1) {
					current = endOptions;
				} else {
					current = subOptions;
				}
			} else {
				current = retryOptions;
			}
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
				if (gameOverSelection == 0) {
					gameOverSelection = current.length - 1;
				} else {
					--gameOverSelection;
				}
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
				if (gameOverSelection == (current.length - 1)) {
					gameOverSelection = 0;
				} else {
					++gameOverSelection;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
				// Each choice resets gameOverSelection to 0, switches the overlay off and passes a
				// state to GameController. On the last item, rows 0 and 1 give states 4 and 5. On
				// an earlier item, rows 0, 1 and 2 give 6, 4 and 5. After any other result, rows 0
				// and 1 give 4 and 5.
				if (GameController.getInstance().getResult() == 1) {
					if (ItemLibrary.getInstance().getCurrentIndex() == ItemLibrary
							.getInstance().getItems().size() - 1) {
						switch (gameOverSelection) {
						case 0:
							gameOverSelection = 0;
							active = false;
							GameController.getInstance().setState(4);
							break;
						case 1:
							gameOverSelection = 0;
							active = false;
							GameController.getInstance().setState(5);
							break;
						}
					} else {
						switch (gameOverSelection) {
						case 0:
							gameOverSelection = 0;
							active = false;
							GameController.getInstance().setState(6);
							break;
						case 1:
							gameOverSelection = 0;
							active = false;
							GameController.getInstance().setState(4);
							break;
						case 2:
							gameOverSelection = 0;
							active = false;
							GameController.getInstance().setState(5);
							break;
						}
					}
				} else {
					switch (gameOverSelection) {
					case 0:
						gameOverSelection = 0;
						active = false;
						GameController.getInstance().setState(4);
						break;
					case 1:
						gameOverSelection = 0;
						active = false;
						GameController.getInstance().setState(5);
						break;
					}
				}
			}
			break;
		/**
		 * Help pages of the game modes
		 */
		case 20:
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
				// Left and Right keep page within 1 to pageCount, and pageCount here is whatever
				// drawMenu computed during the last paint of this screen. Up, Down and Fire do
				// nothing on these pages.
				if (page > 1) {
					fadeStep = 0;
					--page;
				}
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
				if (page < pageCount) {
					fadeStep = 0;
					++page;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
			} else if (keyCode == -7 || keyCode == -22) {
				// Going back resets the paging, so the game mode list is drawn from its first
				// page.
				fadeStep = 0;
				page = 1;
				pageCount = 1;
				levelSelection = 0;
				mode = 2;
			}
			break;
		case 21:
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
				if (page > 1) {
					fadeStep = 0;
					--page;
				}
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
				if (page < pageCount) {
					fadeStep = 0;
					++page;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
			} else if (keyCode == -7 || keyCode == -22) {
				fadeStep = 0;
				page = 1;
				pageCount = 1;
				levelSelection = 0;
				mode = 2;
			}
			break;
		case 22:
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
				if (page > 1) {
					fadeStep = 0;
					--page;
				}
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
				if (page < pageCount) {
					fadeStep = 0;
					++page;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
			} else if (keyCode == -7 || keyCode == -22) {
				fadeStep = 0;
				page = 1;
				pageCount = 1;
				levelSelection = 0;
				mode = 2;
			}
			break;
		case 23:
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
				if (page > 1) {
					fadeStep = 0;
					--page;
				}
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
				if (page < pageCount) {
					fadeStep = 0;
					++page;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
			} else if (keyCode == -7 || keyCode == -22) {
				fadeStep = 0;
				page = 1;
				pageCount = 1;
				levelSelection = 0;
				mode = 2;
			}
			break;
		case 24:
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
				if (page > 1) {
					fadeStep = 0;
					--page;
				}
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
				if (page < pageCount) {
					fadeStep = 0;
					++page;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == -6
					|| keyCode == -21) {
			} else if (keyCode == -7 || keyCode == -22) {
				fadeStep = 0;
				page = 1;
				pageCount = 1;
				levelSelection = 0;
				mode = 2;
			}
			break;
		/**
		 * Description of the selected item
		 */
		case 11:
			// The description screen pages in the same way as the help screens.
			if (keyCode == Canvas.KEY_NUM2 || gameAction == Canvas.UP) {
			} else if (keyCode == Canvas.KEY_NUM8 || gameAction == Canvas.DOWN) {
			} else if (keyCode == Canvas.KEY_NUM4 || gameAction == Canvas.LEFT) {
				if (page > 1) {
					fadeStep = 0;
					--page;
				}
			} else if (keyCode == Canvas.KEY_NUM6 || gameAction == Canvas.RIGHT) {
				if (page < pageCount) {
					fadeStep = 0;
					++page;
				}
			} else if (gameAction == Canvas.FIRE || keyCode == -7
					|| keyCode == -22) {
				// Fire or key codes -7 and -22 return to the main menu. Codes -6 and -21 have no
				// effect on this screen.
				fadeStep = 0;
				page = 1;
				pageCount = 1;
				mainSelection = 0;
				mode = 0;
			}
			break;
		}
	}

	/**
	 * Fill whole screen with the translucent dark background.
	 * 
	 * @param g
	 *            Graphics to draw on.
	 * @param width
	 *            Full width.
	 * @param height
	 *            Full height.
	 */
	private static void fillBackground(Graphics g, int width, int height) {
		// One row of pixels is filled once and then drawn height times, one line each, instead of
		// building a full-screen array.
		int[] rgbData = new int[width];
		for (int idx = 0; idx < rgbData.length; ++idx) {
			// The high byte of this ARGB value is below 0xFF, so with processAlpha true in drawRGB
			// the game stays visible through the fill.
			rgbData[idx] = 0xDD1F1303;
		}

		for (int idx = 0; idx < height; ++idx) {
			g.drawRGB(rgbData, 0, width, 0, idx, width, 1, true);
		}
	}

	/**
	 * Draw a menu. Items are laid out on the screen using fixed spacing and
	 * split into pages if necessary.
	 * 
	 * @param g
	 *            Graphics to draw on.
	 * @param c
	 *            Canvas giving the screen size.
	 * @param title
	 *            Menu title.
	 * @param items
	 *            Menu options.
	 * @param selected
	 *            Index of selected item.
	 */
	private void drawMenu(Graphics g, GameCanvas c, String title,
			String[] items, int selected) {
		// compute menu height
		int menuHeight = (int) (c.getHeight() * (1.0f - this.topMargin
				- this.bottomMargin));

		// compute how many rows fit on a page
		int itemsPerPage = (menuHeight
				- Font.barImage.getHeight() * 2
				- (int) (this.lineSpacing * c.getHeight()))
				/ (11 + (int) (this.lineSpacing * c.getHeight()));

		// compute the used menu height based on visible options
		int usedItems = items.length > itemsPerPage ? itemsPerPage
				: items.length;
		// Layout example for a screen 320 pixels high with a 4-pixel bar image. menuHeight is
		// int(320 × 0.619375) = 198 and the spacing is int(0.021875 × 320) = 7, so itemsPerPage =
		// (198 - 8 - 7) / 18 = 10. With 5 rows, the used height is 5 × 11 + 6 × 7 + 8 = 105, and
		// topOffset = 76 + (198 - 105) / 2 = 122. The divisions below need itemsPerPage to be at
		// least 1.
		int usedHeight = (usedItems * 11)
				+ ((1 + usedItems) * (int) (this.lineSpacing * c
						.getHeight())) + Font.barImage.getHeight()
				* 2;

		// compute top menu offset
		int topOffset = (int) (c.getHeight() * this.topMargin)
				+ (menuHeight - usedHeight) / 2;

		// draw panel background
		int[] rgbData = new int[c.getWidth()];
		// The panel colour is opaque. It is drawn one line at a time from topOffset over
		// usedHeight - 2 lines.
		for (int idx = 0; idx < rgbData.length; ++idx) {
			rgbData[idx] = 0xFF130B02;
		}

		for (int idx = 0; idx < usedHeight - 2; ++idx) {
			g.drawRGB(rgbData, 0, c.getWidth(), 0,
					idx + topOffset, c.getWidth(), 1, true);
		}

		// draw title above the panel
		Font.getInstance().drawText(title.toLowerCase(),
				title.length(), g, c.getWidth(),
				(c.getWidth() - title.length() * 6) / 2, topOffset
						- 11
						- (int) (c.getHeight() * this.lineSpacing),
				0xFFA09377);

		// draw top bar
		g.drawImage(Font.barImage, 0, topOffset
				- Font.barImage.getHeight(), Graphics.TOP
				| Graphics.LEFT);

		// draw text of items in the current page
		this.pageCount = items.length / itemsPerPage;
		// Rounds up: 23 rows at 10 per page give 2 full pages plus a remainder of 3, so pageCount
		// becomes 3.
		if (items.length % itemsPerPage > 0) {
			++this.pageCount;
		}

		int lastY = 0;

		// The loop covers every slot of the current page even when the last page is short. idx %
		// itemsPerPage gives a row's slot on its page, so row 13 at 10 per page sits in slot 3.
		int firstItem = itemsPerPage * (page - 1);
		int lastItem = firstItem + itemsPerPage;
		for (int idx = firstItem; idx < lastItem; ++idx) {
			int tempY = lastY;
			// A slot's y position is topOffset plus one spacing, then 18 pixels per slot on the
			// 320-pixel example, so slot 3 sits at 122 + 7 + 54 = 183.
			lastY = topOffset + (int) (c.getHeight() * this.lineSpacing)
					+ (idx % itemsPerPage)
					* (11 + (int) (c.getHeight() * this.lineSpacing));
			// Past the last row, page 1 pulls lastY back to the last drawn row and stops, so the
			// bottom bar hugs the rows. On later pages the empty slots still advance lastY, so the
			// bar stays where a full page puts it. With no rows at all on page 1, lastY stays 0.
			if (idx >= items.length) {
				if (page == 1) {
					lastY = tempY;
					break;
				}
			} else {
				int xOffset = (c.getWidth() - items[idx].length()
						* 6) / 2;
				int color = 0xFFA09377;
				// selected is compared with the row's index in the whole list, so -1 highlights no
				// row.
				if (idx == selected) {
					color = -1;
				}
				Font.getInstance().drawText(items[idx].toLowerCase(),
						items[idx].length(), g, c.getWidth(),
						xOffset, lastY, color);
			}
		}

		// draw bottom bar
		int bottomY = lastY + 11
		+ (int) (c.getHeight() * this.lineSpacing);

		// The bottom bar sits one row height plus one spacing below the top of the last slot
		// reached.
		g.drawImage(Font.barImage, 0, bottomY, Graphics.TOP
				| Graphics.LEFT);

		// Page numbers and arrows appear only when the list needs more than one page.
		if (this.pageCount > 1) {
			// compute top and left offsets
			int xOffset = (c.getWidth() - (this.pageCount * 6 + (this.pageCount - 1)
					* (int) (this.pageDotSpacing * c
							.getWidth()))) / 2;
			// yOffset centres an 11-pixel row between the bottom of the lower bar and the line at
			// 92.5% of the screen height. xOffset centres all page numbers with their gaps: 3
			// pages on a 240-pixel screen with a 9-pixel gap span 18 + 18 = 36 pixels, so they
			// start at x 102.
			int yOffset = (bottomY + Font.barImage.getHeight() + (int) (c
					.getHeight() * (1.0f - this.pageIndicatorRatio)) - 11) / 2;

			// draw page numbers
			for (int idx = 0; idx < this.pageCount; ++idx) {
				int color = 0xFFA09377;
				// The current page number is drawn in colour -1 and the other numbers in the
				// dimmer colour.
				if (idx == page - 1) {
					color = -1;
				}
				Font.getInstance().drawText(
						String.valueOf(idx + 1),
						String.valueOf(idx + 1).length(), g, c.getWidth(), xOffset
								+ idx
								* (6 + (int) (this.pageDotSpacing * c
										.getWidth())), yOffset, color);
			}

			// left arrow is dimmed on first page
			if (page == 1) {
				g.setColor(0xFFA09377);
			} else {
				g.setColor(-1);
			}
			// The left arrow sits one gap plus 2 pixels left of the first number. It is a
			// single-pixel tip and a 3-pixel column, with an extra 5-pixel column when the
			// platform model is 2.
			int leftX = xOffset - (int) (this.pageDotSpacing * c.getWidth())
					- 2;
			int leftY = yOffset + 5;
			g.drawLine(leftX, leftY, leftX, leftY);
			g.drawLine(leftX + 1, leftY - 1, leftX + 1, leftY + 1);
			if (Platform.getInstance().getModel() == 2) {
				g.drawLine(leftX + 2, leftY - 2, leftX + 2, leftY + 2);
			}

			// right arrow is dimmed on last page
			if (page == this.pageCount) {
				g.setColor(0xFFA09377);
			} else {
				g.setColor(-1);
			}
			// The right arrow mirrors the left one past the last number, with its tip at rightX +
			// 2 and the wide column drawn only for model 2.
			int rightX = c.getWidth() - xOffset
					+ (int) (this.pageDotSpacing * c.getWidth()) - 3;
			int rightY = yOffset + 5;
			if (Platform.getInstance().getModel() == 2) {
				g.drawLine(rightX, rightY - 2, rightX, rightY + 2);
			}
			g.drawLine(rightX + 1, rightY - 1, rightX + 1, rightY + 1);
			g.drawLine(rightX + 2, rightY, rightX + 2, rightY);
		}
	}

	/**
	 * Fade in over the first frames after a screen change.
	 * 
	 * @param g
	 *            Graphics to draw on.
	 * @param c
	 *            Canvas giving the screen size.
	 */
	private void drawFade(Graphics g, GameCanvas c) {
		// Opaque black
		if (fadeStep == 0) {
			// Each call advances one step: opaque black on the first frame after fadeStep is
			// reset, half-transparent black on the second, a fully transparent fill on the third,
			// and no fill from the fourth frame on.
			fadeColor = 0xFF000000;
			++fadeStep;
			// Semi transparent
		} else if (fadeStep == 1) {
			fadeColor = 0x88000000;
			++fadeStep;
			// Fully transparent
		} else if (fadeStep == 2) {
			fadeColor = 0x00000000;
			++fadeStep;
			// Done
		} else if (fadeStep == 3) {
			// Step 3 is not advanced further, so every later frame skips the fill until a key
			// handler resets fadeStep.
			return;
		}

		// Fade
		int[] rgbData = new int[c.getWidth()];
		// Uses the same single-row buffer as fillBackground.
		for (int idx = 0; idx < rgbData.length; ++idx) {
			rgbData[idx] = fadeColor;
		}

		for (int idx = 0; idx < c.getHeight(); ++idx) {
			g.drawRGB(rgbData, 0, c.getWidth(), 0, idx, c.getWidth(), 1,
					true);
		}
	}

	/**
	 * Called to begin showing menu screen.
	 */
	public final void show() {
		// Only the main selection and the active flag are reset here. mode, page and fadeStep keep
		// their values, so the overlay reopens on whichever screen mode was last set.
		mainSelection = 0;
		active = true;
	}

	/**
	 * Determine if active.
	 * 
	 * @return True if active.
	 */
	public final boolean isActive() {
		return active;
	}

}
