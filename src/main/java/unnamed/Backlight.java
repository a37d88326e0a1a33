package unnamed;

import com.zendeza.engine.GameMIDlet;

public final class Backlight {
	private Backlight() {

	}

	/**
	 * Keeps the backlight on while keys are used.
	 */
	public static void keepOn() {
		// The MIDP duration is in milliseconds, so one call lights it for 30 s.
		GameMIDlet.getInstance().getDisplay().flashBacklight(30000);
	}
}
