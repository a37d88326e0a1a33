/*
 * Fixed pool of five HitSlots whose nodes join the world that exists when the pool is first
 * requested. take gives a hit to the first slot with inUse 0, and does nothing when all five are
 * held.
 */
package unnamed;

public final class SlotPool {
	static SlotPool instance;

	public final HitSlot[] slots = new HitSlot[5];

	private SlotPool() {
		for (int i = 0; i < slots.length; i++) {
			slots[i] = new HitSlot();
			Engine.getInstance().getWorld().addChild(slots[i].node);
		}
	}

	public static SlotPool getInstance() {
		if (instance == null)
			instance = new SlotPool();

		return instance;
	}

	/**
	 * A hit takes a free slot until the next frame.
	 */
	final void take(Entity hit, Entity owner) {
		for (int i = 0; i < slots.length; i++) {
			if (slots[i].inUse == 0) {
				slots[i].hold(hit, owner);
				return;
			}
		}
	}
}
