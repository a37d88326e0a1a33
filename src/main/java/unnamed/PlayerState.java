/*
 * Per-player ammunition state: three slot types with parallel counts, the selected index and the
 * firing phase that Player counts down.
 */
package unnamed;

public final class PlayerState {
	/**
	 * 0 preparing, -1 ready, > 0 reloading.
	 */
	public int phase = -1;

	public final SlotType[] slotTypes = { new SlotType(1), new SlotType(2), new SlotType(3) };

	public final int[] slotCounts = new int[3];

	/**
	 * -1 until the player picks a slot.
	 */
	public int selected = -1;

	/**
	 * An empty slot is refused and the selection is left unchanged. setSlot, below, sets it
	 * unchecked.
	 */
	public final boolean trySelect(int i) {
		if (slotCounts[i] < 1)
			return false;

		selected = i;
		return true;
	}

	public final SlotType currentSlot() {
		return selected < 0 ? null : slotTypes[selected];
	}

	public final void setSlot(int i) {
		selected = i;
	}

	public final void addPickup(Pickup pickup) {
		// pickup.slot indexes the counts directly, so it must be 0 to 2.
		slotCounts[pickup.slot] += pickup.amount;
	}
}
