package unnamed;

import static org.junit.Assert.fail;

import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import com.zendeza.engine.GameCanvas;
import com.zendeza.engine.GameController;
import com.zendeza.engine.GameMIDlet;
import com.zendeza.engine.SequenceRunner;

/**
 * The tests' phone: the real MIDlet in MicroEmulator's headless mode, one a test class (a JVM each).
 */
final class Phone {
	private Phone() {

	}

	static void start() {
		// Loads the MIDlet with the system class loader, so its static instances are the ones the
		// tests read.
		Headless.main(new String[] { "--usesystemclassloader", "com.zendeza.engine.GameMIDlet" });
		waitFor(() -> GameMIDlet.getInstance().getDisplay().getCurrent() == GameCanvas.getInstance());
	}

	static void waitFor(BooleanSupplier condition) {
		// A 10 s cap; fail throws, which ends the loop.
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				fail("timed out");
			// Busy wait; yield lets the game thread run meanwhile.
			Thread.yield();
		}
	}

	/**
	 * Waits for the game thread to run some frames, or load a round.
	 */
	static void frames(int count) {
		Updater updater = Updater.getInstance();
		int end = updater.frames + count;
		// A new Updater means a round was loaded, which also ends the wait.
		waitFor(() -> updater.frames >= end || Updater.getInstance() != updater);
	}

	static void press(int key) {
		GameCanvas.getInstance().keyPressed(key);
		// Two frames down, so the game sees the key held before it is released.
		frames(2);
		GameCanvas.getInstance().keyReleased(key);
		frames(1);
	}

	/**
	 * Holds a key down until the condition holds.
	 */
	static void hold(int key, BooleanSupplier until) {
		GameCanvas.getInstance().keyPressed(key);
		waitFor(until);
		GameCanvas.getInstance().keyReleased(key);
		frames(1);
	}

	static Player player() {
		return (Player) Engine.getInstance().getScene().player;
	}

	/**
	 * Round 1 afresh, as retry loads it.
	 */
	static void restart() {
		ItemLibrary.getInstance().currentIndex = 0;
		// State 4 loads the round at currentIndex, here 0; state 1 means it is being played.
		GameController.getInstance().setState(4);
		waitFor(() -> GameController.getInstance().getState() == 1);
	}

	/**
	 * Round 1 afresh, its intro and stage 0's sequence skipped: the player preparing at stage 0's spot.
	 */
	static void play() {
		restart();
		// The first -7 skips the intro, the second stage 0's sequence once it runs.
		press(-7);
		waitFor(() -> SequenceRunner.getInstance().isRunning());
		press(-7);
		waitFor(() -> !SequenceRunner.getInstance().isRunning());
	}

	/**
	 * From preparing to ready: * zooms in, # zooms out and ends preparing; 7 selects the first slot with a count.
	 */
	static void ready() {
		press(GameCanvas.KEY_STAR);
		press(GameCanvas.KEY_POUND);
		press(GameCanvas.KEY_NUM7);
	}
}
