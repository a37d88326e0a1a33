/*
 * Plays whole rounds on the emulated phone: a won round of three stages and the next round it
 * leads to, a round lost by firing every shot and then retried, and a stage sequence played whole
 * against the same one skipped. The controller states seen here are 1 after a load, 2 while a
 * sequence runs and 3 when the round ends, with result 1 for won and 0 for lost.
 */
package unnamed;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zendeza.engine.GameCanvas;
import com.zendeza.engine.GameController;
import com.zendeza.engine.SequenceRunner;

public class RoundTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	private static Scene scene() {
		return Engine.getInstance().getScene();
	}

	@Test
	public void introStagesAndClosingSequenceWinTheRoundThenNextLoadsRoundTwo() {
		Phone.restart();
		// Right after the load, the intro's third trigger has not yet reached its time.
		assertFalse(scene().triggers[2].fired);

		// the intro's triggers fire at their times, then stage 0's sequence runs to its end
		Phone.waitFor(() -> SequenceRunner.getInstance().isRunning());
		assertEquals(2, GameController.getInstance().getState());
		assertTrue(scene().triggers[2].fired);
		Phone.waitFor(() -> !SequenceRunner.getInstance().isRunning());

		Phone.ready();
		// Downing stage 0's target with held fire moves play on to stage 1.
		Phone.hold(GameCanvas.KEY_NUM5, () -> scene().stageIndex == 1);
		Phone.waitFor(() -> !SequenceRunner.getInstance().isRunning());
		assertEquals(2, GameController.getInstance().getState());

		Phone.ready();
		Phone.hold(GameCanvas.KEY_NUM5, () -> scene().stageIndex == 2);
		Phone.waitFor(() -> GameController.getInstance().getState() == 3);
		assertEquals(1, GameController.getInstance().getResult());
		assertTrue(MenuScreen.getInstance().isActive());

		// the first entry after a won round that is not the last: next
		Phone.press(-6);
		Phone.waitFor(() -> ItemLibrary.getInstance().getCurrentIndex() == 1);
		assertEquals(1, GameController.getInstance().getState());
		assertEquals(0, scene().stageIndex);
	}

	@Test
	public void runningOutOfShotsLosesTheRoundAndRetryStartsItAfresh() {
		Phone.play();
		Phone.ready();

		// turned away from the targets, both pickups collected, every shot fired
		Phone.hold(GameCanvas.KEY_NUM6, () -> Phone.player().heading < -60);
		Phone.press(GameCanvas.KEY_NUM0);
		int[] counts = Phone.player().getState().slotCounts;
		// Slots 0 and 1 reach 7 and 4 from collecting the pickups, while slot 2 keeps its single
		// count.
		assertArrayEquals(new int[] { 7, 4, 1 }, counts);
		for (int slot = 0; slot < 3; slot++) {
			final int i = slot;
			Phone.hold(GameCanvas.KEY_NUM5, () -> counts[i] == 0);
			// 7 moves on to the next slot once one is empty.
			Phone.press(GameCanvas.KEY_NUM7);
		}

		Phone.waitFor(() -> GameController.getInstance().getState() == 3);
		assertEquals(0, GameController.getInstance().getResult());
		// With the first target still up, the round ends lost.
		assertTrue(scene().currentStage().entities[0].active);

		// the first entry after a lost round: retry
		Phone.press(-6);
		Phone.waitFor(() -> GameController.getInstance().getState() == 1);
		assertEquals(0, ItemLibrary.getInstance().getCurrentIndex());
		// Retry restores the starting counts and the pickups.
		assertArrayEquals(new int[] { 4, 2, 1 }, Phone.player().getState().slotCounts);
		assertFalse(scene().stages[0].pickups[0].collected);
		assertEquals(0, scene().stageIndex);
	}

	@Test
	public void aSkippedSequenceEndsAtTheSpotOfTheWholeOne() {
		// played whole, the player's own keys held while it walks
		Phone.restart();
		Phone.press(-7);
		Phone.waitFor(() -> SequenceRunner.getInstance().isRunning());
		GameCanvas.getInstance().keyPressed(GameCanvas.KEY_NUM4);
		// While the sequence runs, InputManager.isDown reads only scripted keys, so the held 4
		// turns nothing while the scripted walk lowers z.
		Phone.frames(20);
		assertEquals(0f, Phone.player().heading, 0f);
		assertTrue(Phone.player().getPosition()[2] < -1);
		GameCanvas.getInstance().keyReleased(GameCanvas.KEY_NUM4);
		Phone.waitFor(() -> !SequenceRunner.getInstance().isRunning());
		float[] whole = Phone.player().getPosition().clone();
		float heading = Phone.player().heading;

		Phone.restart();
		Phone.press(-7);
		Phone.waitFor(() -> SequenceRunner.getInstance().isRunning());
		int pressed = Updater.getInstance().frames;
		Phone.press(-7);
		Phone.waitFor(() -> !SequenceRunner.getInstance().isRunning());
		// The skip ends the sequence in under 20 frames, yet leaves the player at the whole run's
		// spot and heading, preparing with phase 0.
		assertTrue(Updater.getInstance().frames - pressed < 20);
		assertArrayEquals(whole, Phone.player().getPosition(), 0f);
		assertEquals(heading, Phone.player().heading, 0f);
		assertEquals(0, Phone.player().getState().phase);
	}
}
