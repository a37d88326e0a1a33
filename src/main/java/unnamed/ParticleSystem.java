/*
 * Short-lived particles emitted by EffectManager. Each starts at the effect's position with a
 * random velocity: x and z in [-0.5, 0.5) and y in [0, 0.5). update moves each particle by its
 * velocity, pulls vy down by 0.05, and drops it after 12 frames.
 */
package unnamed;

import java.util.Random;
import java.util.Vector;

public final class ParticleSystem {
	private static final int FRAMES = 12;

	static ParticleSystem instance;

	private final Random random = new Random();

	/**
	 * X, y, z, vx, vy, vz, frames left.
	 */
	final Vector particles = new Vector();

	private ParticleSystem() {

	}

	public static ParticleSystem getInstance() {
		if (instance == null)
			instance = new ParticleSystem();

		return instance;
	}

	final void emit(float[] position) {
		particles.addElement(new float[] { position[0], position[1], position[2],
				random.nextFloat() - 0.5f, random.nextFloat() * 0.5f, random.nextFloat() - 0.5f, FRAMES });
	}

	public final void update() {
		for (int i = particles.size() - 1; i >= 0; i--) {
			float[] p = (float[]) particles.elementAt(i);
			// A count starting at 12 allows twelve moves; the particle is removed on the
			// thirteenth update.
			if (--p[6] < 0) {
				particles.removeElementAt(i);
				continue;
			}
			p[0] += p[3];
			p[1] += p[4];
			p[2] += p[5];
			// Example: a particle starting with vy 0.3 climbs for about six frames before it
			// begins to fall.
			p[4] -= 0.05f;
		}
	}
}
