/*
 * Quits from the in-game menu and checks that the canvas is gone, the emulator has left the game's
 * MIDlet, and frames stop counting.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.microemu.MIDletBridge;

import com.zendeza.engine.GameCanvas;
import com.zendeza.engine.GameMIDlet;

public class QuitTest {
	@Test
	public void quitInTheMenuEndsTheProgram() throws InterruptedException {
		Phone.start();
		Phone.play();
		Phone.press(-7);
		Phone.press(GameCanvas.KEY_NUM2);
		GameCanvas.getInstance().keyPressed(GameCanvas.KEY_NUM5);

		Phone.waitFor(() -> GameCanvas.getInstance() == null);
		Phone.waitFor(() -> MIDletBridge.getCurrentMIDlet() != GameMIDlet.getInstance());

		// the game thread has stopped
		int frames = Updater.getInstance().frames;
		Thread.sleep(200);
		// GameFlow.update stops the loop once the canvas is null, so the frame count stays still
		// over 200 ms.
		assertEquals(frames, Updater.getInstance().frames);
	}
}
