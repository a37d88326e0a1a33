package unnamed;

import com.zendeza.engine.GameMIDlet;

public final class InputReset {
	private InputReset() {

	}

	/**
	 * Keeps the backlight on while keys are used.
	 */
	public static void reset() {
		GameMIDlet.getInstance().getDisplay().flashBacklight(30000);
	}
}
