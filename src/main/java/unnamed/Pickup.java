package unnamed;

import javax.microedition.m3g.Group;

public final class Pickup {
	public final float[] position;

	public boolean collected = false;

	public final Group node = new Group();

	/**
	 * Its place in TargetSelector.
	 */
	public int targetIndex;

	/**
	 * The slot type it fills and by how much.
	 */
	final int slot;
	final int amount;

	/**
	 * Slot type, amount, x, y, z.
	 */
	Pickup(float[] v) {
		slot = (int) v[0];
		amount = (int) v[1];
		position = new float[] { v[2], v[3], v[4] };
		node.setTranslation(v[2], v[3], v[4]);
	}
}
