/*
 * World object with its own M3G group node. update copies the position onto the node, and release
 * clears active, which GameController's stage check and Player.fire both read.
 */
package unnamed;

import javax.microedition.m3g.Group;

public class Entity extends BaseSlot {
	public boolean active = true;

	protected final float[] position;

	final Group node = new Group();

	Entity(float[] position) {
		// Only the first three values are copied, so extra values, such as a heading, are left to
		// subclasses.
		this.position = new float[] { position[0], position[1], position[2] };
	}

	public final float[] getPosition() { return position; }

	public void update() {
		node.setTranslation(position[0], position[1], position[2]);
	}

	/**
	 * Down: inactive and hidden.
	 */
	public void release() {
		active = false;
		node.setRenderingEnable(false);
	}
}
