package unnamed;

/**
 * A slot that can point at the next one; release does nothing here.
 */
public class BaseSlot {
	/**
	 * The pooled slot that holds this one's hit.
	 */
	protected BaseSlot next;

	public final void setNext(BaseSlot next) {
		this.next = next;
	}

	/**
	 * Called when the hit on this one is freed.
	 */
	public void release() {
	}
}
