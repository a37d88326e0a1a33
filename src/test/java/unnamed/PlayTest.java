/*
 * Plays round 1 on the emulated phone and checks movement, shooting, pickups and slot selection
 * through key presses, reading the player's position, heading, PlayerState counts and the canvas
 * zoom between frames. Each test starts from Phone.play, so the player stands preparing at stage
 * 0's spot with the round's starting counts.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zendeza.engine.GameCanvas;

public class PlayTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/**
	 * The forward, turn and step keys of the first input mode, as move's results below show.
	 */
	private static final int[] KEYS = { GameCanvas.KEY_NUM2, GameCanvas.KEY_NUM4, GameCanvas.KEY_NUM1 };

	/**
	 * Moves for a few frames: how far, and how much it turned.
	 */
	private static float[] move(int key) {
		Player player = Phone.player();
		float x = player.getPosition()[0], z = player.getPosition()[2], heading = player.heading;
		GameCanvas.getInstance().keyPressed(key);
		Phone.frames(5);
		GameCanvas.getInstance().keyReleased(key);
		Phone.frames(1);
		// Returns the x change, z change and heading change; the extra frame after release ends
		// the hold before measuring.
		return new float[] { player.getPosition()[0] - x, player.getPosition()[2] - z, player.heading - heading };
	}

	@Test
	public void keysMoveTurnAndStepInEitherInputMode() {
		Phone.play();

		float[] forward = move(KEYS[0]);
		// Forward lowers z and leaves heading alone.
		assertTrue(forward[1] < 0);
		assertEquals(0f, forward[2], 0f);
		float[] turn = move(KEYS[1]);
		assertTrue(turn[2] > 0);
		// Turning changes heading without moving: the summed x and z change is zero.
		assertEquals(0f, turn[0] + turn[1], 0f);
		float[] step = move(KEYS[2]);
		assertEquals(0f, step[2], 0f);
		assertTrue(step[0] != 0);

		// 9 switches input mode, after which 4 no longer turns and 1 does; a second 9 switches
		// back.
		Phone.press(GameCanvas.KEY_NUM9);
		assertEquals(0f, move(KEYS[1])[2], 0f);
		assertTrue(move(KEYS[2])[2] > 0);
		Phone.press(GameCanvas.KEY_NUM9);
		assertTrue(move(KEYS[1])[2] > 0);
	}

	@Test
	public void aShotUsesOneReloadsAndDownsTheTargetAheadWithItsEffect() {
		Phone.play();
		Phone.ready();
		PlayerState state = Phone.player().getState();
		Entity[] targets = Engine.getInstance().getScene().currentStage().entities;

		// One shot takes slot 0 from its starting 4 to 3, and a phase above 0 then marks the
		// reload.
		Phone.hold(GameCanvas.KEY_NUM5, () -> state.slotCounts[0] == 3);
		assertTrue(state.phase > 0);
		Phone.waitFor(() -> !targets[0].active);
		assertTrue(targets[1].active);
		Phone.waitFor(() -> ParticleSystem.getInstance().particles.size() > 0);
		// Phase -1 is ready again once the reload ends.
		Phone.waitFor(() -> state.phase == -1);

		// turned away, a shot finds nothing
		Phone.hold(GameCanvas.KEY_NUM4, () -> Phone.player().heading > 30);
		// With heading past 30, the next shot spends a count but leaves the second target up.
		Phone.hold(GameCanvas.KEY_NUM5, () -> state.slotCounts[0] == 2);
		Phone.frames(2);
		assertTrue(targets[1].active);
	}

	@Test
	public void zeroCollectsNearPickupsElseOpensAndMovesTheSelector() {
		Phone.play();
		PlayerState state = Phone.player().getState();
		TargetSelector selector = TargetSelector.getInstance();
		Pickup pickup = Engine.getInstance().getScene().stages[0].pickups[0];

		// both pickups lie within reach of stage 0's spot
		Phone.press(GameCanvas.KEY_NUM0);
		assertTrue(pickup.collected);
		assertEquals(4, state.slotCounts[1]);
		assertEquals(7, state.slotCounts[0]);
		assertNull(selector.targets.elementAt(pickup.targetIndex));
		assertFalse(selector.isActive());

		// no pickup left: the selector opens, then points at the next slot type with a count
		Phone.press(GameCanvas.KEY_NUM0);
		assertTrue(selector.isActive());
		Phone.press(GameCanvas.KEY_NUM0);
		// The selector index moves to 1, the next slot type with a count; * then selects it and
		// closes the selector.
		assertEquals(1, selector.getIndex());
		Phone.press(GameCanvas.KEY_STAR);
		assertEquals(1, state.selected);
		assertFalse(selector.isActive());

		Phone.press(GameCanvas.KEY_NUM0);
		Phone.press(GameCanvas.KEY_POUND);
		Phone.press(GameCanvas.KEY_POUND);
		// Two presses of # after opening leave the selector closed.
		assertFalse(selector.isActive());
	}

	/**
	 * Three presses of * with a slot of kind 1, 2, 3 (and while preparing, as deep as kind 3).
	 */
	private static final String[] READY_ZOOMS = { "[1, 1, 1]", "[2, 2, 2]", "[2, 3, 2]" };

	@Test
	public void sevenSelectsTheNextSlotAndStarZoomsAsFarAsItsKind() {
		Phone.play();
		PlayerState state = Phone.player().getState();
		GameCanvas canvas = GameCanvas.getInstance();

		// preparing: no slot change, zoom up to x4 and round again
		Phone.press(GameCanvas.KEY_NUM7);
		// While preparing, 7 leaves no slot selected.
		assertEquals(-1, state.selected);
		int[] preparing = new int[3];
		for (int i = 0; i < 3; i++) {
			Phone.press(GameCanvas.KEY_STAR);
			preparing[i] = canvas.getZoom();
		}
		assertEquals(READY_ZOOMS[2], java.util.Arrays.toString(preparing));
		Phone.press(GameCanvas.KEY_POUND);
		// # ends preparing, resetting zoom to 1 and phase to -1.
		assertEquals(1, canvas.getZoom());
		assertEquals(-1, state.phase);

		// ready: each slot zooms as deep as its kind
		for (int slot = 0; slot < 3; slot++) {
			// Starting from none, each 7 selects the next slot: 0, then 1, then 2.
			Phone.press(GameCanvas.KEY_NUM7);
			assertEquals(slot, state.selected);
			int[] zooms = new int[3];
			for (int i = 0; i < 3; i++) {
				Phone.press(GameCanvas.KEY_STAR);
				zooms[i] = canvas.getZoom();
			}
			assertEquals(READY_ZOOMS[slot], java.util.Arrays.toString(zooms));
		}
		Phone.press(GameCanvas.KEY_POUND);
		assertEquals(1, canvas.getZoom());
	}
}
