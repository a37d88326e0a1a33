/*
 * The player entity. Each update reads InputManager (scripted keys while a sequence runs) to step
 * and turn, then counts down the reload or fires. It finally places the shared camera at eye
 * height and syncs the node. Ammunition and phase live in PlayerState.
 */
package unnamed;

import javax.microedition.m3g.Camera;

public final class Player extends Entity {
	private static final float SPEED = 0.25f;
	private static final float TURN = 3.0f;
	private static final float EYE = 1.6f;
	private static final int RELOAD = 6;

	/**
	 * Degrees about the up axis, 0 looks down -z.
	 */
	float heading;

	private final PlayerState state = new PlayerState();

	/**
	 * X, y, z, heading.
	 */
	Player(float[] spot) {
		super(spot);
		heading = spot[3];
	}

	public final PlayerState getState() { return state; }

	final void moveTo(float x, float y, float z, float heading) {
		position[0] = x;
		position[1] = y;
		position[2] = z;
		this.heading = heading;
	}

	public final void update() {
		InputManager input = InputManager.getInstance();
		// In mode 1, keys 7 and 8 turn and 3 and 4 step aside; any other mode swaps the two pairs.
		boolean turnKeys = input.getMode() == 1;

		// Opposite keys cancel: forward and back held together give a step of 0.
		float step = (input.isDown(1) ? SPEED : 0) - (input.isDown(2) ? SPEED : 0);
		float side = (input.isDown(turnKeys ? 4 : 8) ? SPEED : 0) - (input.isDown(turnKeys ? 3 : 7) ? SPEED : 0);
		// Each frame a held turn key changes the heading by 3 degrees.
		heading += (input.isDown(turnKeys ? 7 : 3) ? TURN : 0) - (input.isDown(turnKeys ? 8 : 4) ? TURN : 0);

		// forward is (-sin, -cos) and right is (cos, -sin) in x, z
		double angle = Math.toRadians(heading);
		float sin = (float) Math.sin(angle);
		float cos = (float) Math.cos(angle);
		// Example: heading 90 gives sin 1 and cos 0, so a forward step moves x by -0.25 and leaves
		// z unchanged.
		position[0] += -sin * step + cos * side;
		position[2] += -cos * step - sin * side;

		// After fire sets 6, the phase runs 5, 4, 3, 2, 1 and then jumps to -1, so the next shot
		// can come six updates later. Phase 0 (preparing) neither counts down nor allows firing.
		if (state.phase > 0)
			state.phase = state.phase == 1 ? -1 : state.phase - 1;
		else if (input.isDown(0) && state.phase == -1 && state.currentSlot() != null && state.slotCounts[state.selected] >= 1)
			fire(sin, cos);

		Camera camera = CameraRig.getInstance().getCamera();
		// The camera sits 1.6 units above the player's position and turns about the up axis by the
		// heading.
		camera.setTranslation(position[0], position[1] + EYE, position[2]);
		camera.setOrientation(heading, 0, 1, 0);
		super.update();
	}

	/**
	 * Hits the nearest active entity or prop of the current stage within a small angle ahead.
	 */
	private void fire(float sin, float cos) {
		// The count drops and the reload starts even when nothing is hit.
		state.slotCounts[state.selected]--;
		state.phase = RELOAD;

		Stage stage = Engine.getInstance().getScene().currentStage();
		// Targets and props compete together; the nearest qualifying one in either list wins.
		Entity[][] lists = { stage.entities, stage.props };
		Entity hit = null;
		float nearest = Float.MAX_VALUE;
		for (int l = 0; l < lists.length; l++) {
			for (int i = 0; i < lists[l].length; i++) {
				Entity e = lists[l][i];
				float dx = e.position[0] - position[0];
				float dz = e.position[2] - position[2];
				float distance = (float) Math.sqrt(dx * dx + dz * dz);
				// The forward dot product must exceed 0.99 × distance, which is about 8 degrees
				// either side of straight ahead, measured in x and z only. An entity at distance 0
				// never qualifies.
				if (e.active && -sin * dx - cos * dz > 0.99f * distance && distance < nearest) {
					hit = e;
					nearest = distance;
				}
			}
		}

		if (hit != null) {
			// The effect starts even if SlotPool has no free slot to hold the hit.
			SlotPool.getInstance().take(hit, this);
			EffectManager.getInstance().start(hit.position);
		}
	}
}
