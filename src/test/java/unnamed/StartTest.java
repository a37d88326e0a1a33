/*
 * Starts the MIDlet cold and checks that the two splash screens hold the display for at least four
 * seconds before the canvas shows round 1. It then checks that a pause and resume with the menu
 * open keep the same canvas and controller state.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.midlet.MIDletStateChangeException;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.zendeza.engine.GameCanvas;
import com.zendeza.engine.GameController;
import com.zendeza.engine.GameMIDlet;

public class StartTest {
	@Test
	public void startShowsTheSplashScreensThenTheGameWithRoundOne() throws MIDletStateChangeException {
		long start = System.currentTimeMillis();
		Phone.start();
		// Phone.start returns only once the canvas is current, so this measures the splash time.
		assertTrue(System.currentTimeMillis() - start >= 4000);

		assertSame(GameCanvas.getInstance(), GameMIDlet.getInstance().getDisplay().getCurrent());
		assertEquals(0, ItemLibrary.getInstance().getCurrentIndex());
		assertEquals(3, Engine.getInstance().getScene().stages.length);
		Phone.frames(5);

		// paused and resumed, the game goes on where it was
		GameCanvas canvas = GameCanvas.getInstance();
		Phone.press(-7);
		int state = GameController.getInstance().getState();
		// The pause comes with the menu open, after -7.
		MIDletBridge.getMIDletAccess(GameMIDlet.getInstance()).pauseApp();
		MIDletBridge.getMIDletAccess(GameMIDlet.getInstance()).startApp();
		Phone.frames(5);
		assertSame(canvas, GameCanvas.getInstance());
		assertSame(canvas, GameMIDlet.getInstance().getDisplay().getCurrent());
		assertEquals(state, GameController.getInstance().getState());
	}
}
