package unnamed;

public final class Trigger {
	/**
	 * Set by Updater.tick once frames reach time; tick never clears it.
	 */
	public boolean fired = false;

	/**
	 * Frames after the round starts.
	 */
	final int time;

	Trigger(int time) {
		this.time = time;
	}
}
