package unnamed;

public final class SlotType {
	/**
	 * The deepest zoom this slot allows.
	 */
	public final int kind;

	SlotType(int kind) {
		// Kind 1 keeps zoom at 1, and kind 2 stops at 2 (see PlayTest).
		this.kind = kind;
	}
}
