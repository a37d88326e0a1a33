/*
 * Keeps short-lived hit effects. Player.fire adds one at the hit position through start, and each
 * update counts it down and has ParticleSystem emit from it.
 */
package unnamed;

import java.util.Vector;

/**
 * Hit effects: each lasts a few frames and emits particles.
 */
public final class EffectManager {
	private static final int FRAMES = 8;

	static EffectManager instance;

	/**
	 * X, y, z, frames left.
	 */
	final Vector effects = new Vector();

	private EffectManager() {

	}

	public static EffectManager getInstance() {
		if (instance == null)
			instance = new EffectManager();

		return instance;
	}

	final void start(float[] position) {
		effects.addElement(new float[] { position[0], position[1], position[2], FRAMES });
	}

	public final void update() {
		// The walk runs backwards, so removing an element does not skip the one after it.
		for (int i = effects.size() - 1; i >= 0; i--) {
			float[] effect = (float[]) effects.elementAt(i);
			// With effects off, every pending effect is dropped. Otherwise an effect starting at 8
			// emits on eight updates (7 down to 0) and is removed on the ninth, when its count
			// drops below zero.
			if (!Font.getInstance().isEffectsOn() || --effect[3] < 0)
				effects.removeElementAt(i);
			else
				ParticleSystem.getInstance().emit(effect);
		}
	}
}
