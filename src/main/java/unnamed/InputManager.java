package unnamed;

import com.zendeza.engine.SequenceRunner;

public final class InputManager {
	static InputManager instance;

	/**
	 * 0 fire, 1 forward, 2 back, 3 and 4 (keys 1 and 3), 7 and 8 (keys 4 and 6).
	 */
	private final boolean[] keys = new boolean[9];

	/**
	 * Held by a stage's sequence.
	 */
	private final boolean[] scripted = new boolean[9];

	private int mode = 1;

	private InputManager() {

	}

	public static InputManager getInstance() {
		if (instance == null)
			instance = new InputManager();

		return instance;
	}

	/**
	 * Key -1: every key.
	 */
	public final void setKey(int key, boolean down) {
		for (int i = 0; i < keys.length; i++) {
			if (key == i || key == -1)
				keys[i] = down;
		}
	}

	final void script(int key, boolean down) {
		scripted[key] = down;
	}

	/**
	 * While a sequence runs only its scripted keys count.
	 */
	final boolean isDown(int key) {
		return SequenceRunner.getInstance().isRunning() ? scripted[key] : keys[key];
	}

	public final int getMode() { return mode; }
	public final void switchTo(int mode) { this.mode = mode; }

	/**
	 * Lets go of every scripted key.
	 */
	public final void reset() {
		for (int i = 0; i < scripted.length; i++)
			scripted[i] = false;
	}
}
