/*
 * Walks the settings menu on the emulated phone, checking which of the keys -6 and -7 keeps the
 * effects switch and which drops it, then that a hit made with effects off adds no effect or
 * particle.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.zendeza.engine.GameCanvas;

public class MenuTest {
	@BeforeClass
	public static void start() {
		Phone.start();
	}

	/**
	 * From the game: the menu, down to settings, taken with 5, down to effects, switched with 6.
	 */
	private static void switchEffects() {
		Phone.press(-7);
		Phone.press(GameCanvas.KEY_NUM8);
		Phone.press(GameCanvas.KEY_NUM8);
		Phone.press(GameCanvas.KEY_NUM5);
		Phone.press(GameCanvas.KEY_NUM8);
		Phone.press(GameCanvas.KEY_NUM6);
	}

	@Test
	public void settingsAreKeptWithTheLeftSoftKeyAndDroppedWithTheRight() {
		Phone.play();
		switchEffects();
		// While the menu is still open, the switch already reads on.
		assertTrue(Font.getInstance().isEffectsOn());
		Phone.press(-6);
		assertFalse(Font.getInstance().isEffectsOn());
		Phone.press(-7);
		assertFalse(MenuScreen.getInstance().isActive());

		switchEffects();
		Phone.press(-7);
		Phone.press(-7);
		assertFalse(MenuScreen.getInstance().isActive());
		assertFalse(Font.getInstance().isEffectsOn());
		// After the second switch and two presses of -7, effects still read off, and sound, never
		// touched, stays on.
		assertTrue(Font.getInstance().isSoundOn());

		// effects off: a hit downs the target with no effect
		Phone.ready();
		Entity target = Engine.getInstance().getScene().currentStage().entities[0];
		Phone.hold(GameCanvas.KEY_NUM5, () -> !target.active);
		// Two frames past the target going down leave room for any effect to be spawned.
		Phone.frames(2);
		assertEquals(0, EffectManager.getInstance().effects.size());
		assertEquals(0, ParticleSystem.getInstance().particles.size());
	}
}
