/*
 * Counts round frames; each tick marks fired every scene trigger whose time has come.
 */
package unnamed;

public final class Updater {
	static Updater instance;

	/**
	 * Frames since the round started.
	 */
	int frames = 0;

	private Updater() {

	}

	public static Updater getInstance() {
		if (instance == null)
			instance = new Updater();

		return instance;
	}

	public final void tick() {
		++frames;
		Trigger[] triggers = Engine.getInstance().getScene().triggers;
		for (int i = 0; i < triggers.length; i++) {
			// With <=, a trigger of time 3 fires on the third tick, and later ticks leave it
			// fired.
			if (triggers[i].time <= frames)
				triggers[i].fired = true;
		}
	}
}
