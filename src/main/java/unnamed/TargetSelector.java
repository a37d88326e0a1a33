/*
 * Keeps the map positions of registered pickups and draws the slot selector and a minimap.
 * Engine.load registers positions through add. Indices stay stable because remove only nulls an
 * entry and never shifts it. paint lists each slot's multiplier and count while active, then
 * always draws the map centred on the player.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Graphics;

import com.zendeza.engine.GameCanvas;

/**
 * The slot selector and the map of the targets still to collect.
 */
public final class TargetSelector {
	private static final int MAP_SIZE = 40;
	private static final float MAP_SCALE = 0.5f;

	static TargetSelector instance;

	private boolean active = false;

	/**
	 * The slot type pointed at.
	 */
	private int index = 0;

	/**
	 * Positions of the registered targets, null once removed.
	 */
	final Vector targets = new Vector();

	private TargetSelector() {

	}

	public static TargetSelector getInstance() {
		if (instance == null)
			instance = new TargetSelector();

		return instance;
	}

	public final boolean isActive() { return active; }
	public final void setActive(boolean active) { this.active = active; }

	public final int getIndex() { return index; }
	public final void setIndex(int index) { this.index = index; }

	/**
	 * Returns the target's index.
	 */
	final int add(float[] position) {
		targets.addElement(position);
		// Taken right after the append, size - 1 is the new entry's index.
		return targets.size() - 1;
	}

	public final void remove(int i) {
		// Nulling instead of removing keeps every later index valid, and paint skips null entries.
		targets.setElementAt(null, i);
	}

	public final void paint(Graphics g, GameCanvas canvas) {
		Player player = (Player) Engine.getInstance().getScene().player;

		if (active) {
			PlayerState state = player.getState();
			for (int i = 0; i < state.slotTypes.length; i++) {
				// Kinds 1, 2 and 3 show as x1, x2 and x4; a kind-2 slot holding 5 reads "x2 : 5".
				String text = "x" + (1 << (state.slotTypes[i].kind - 1)) + " : " + state.slotCounts[i];
				// Rows are 12 pixels apart from y 4. The pointed slot is white and the others use
				// the tan colour.
				Font.getInstance().drawText(text, text.length(), g, canvas.getWidth(), 4, 4 + 12 * i, i == index ? -1 : 0xFFA09377);
			}
		}

		// north up, the player in the middle
		int left = canvas.getWidth() - MAP_SIZE - 4;
		g.setColor(0x404040);
		g.drawRect(left, 4, MAP_SIZE, MAP_SIZE);
		g.setColor(0xFFFFFF);
		// The 3x3 white square in the centre marks the player.
		g.fillRect(left + MAP_SIZE / 2 - 1, 4 + MAP_SIZE / 2 - 1, 3, 3);

		float[] from = player.getPosition();
		g.setColor(0xFFD000);
		// The clip cuts off dots that fall outside the map square.
		g.setClip(left, 4, MAP_SIZE, MAP_SIZE);
		for (int i = 0; i < targets.size(); i++) {
			float[] to = (float[]) targets.elementAt(i);
			// At 0.5 pixels per unit, a pickup 10 units toward +x shows 5 pixels right of centre.
			// The 40-pixel square covers about 40 units each way, with +z drawn downward whatever
			// the heading.
			if (to != null)
				g.fillRect(left + MAP_SIZE / 2 + (int) ((to[0] - from[0]) * MAP_SCALE) - 1, 4 + MAP_SIZE / 2 + (int) ((to[2] - from[2]) * MAP_SCALE) - 1, 3, 3);
		}
		// The clip is reset to the full canvas, not to whatever it was before paint.
		g.setClip(0, 0, canvas.getWidth(), canvas.getHeight());
	}
}
