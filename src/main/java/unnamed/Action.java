package unnamed;

import com.zendeza.engine.GameCanvas;

public final class Action {
	/**
	 * >= 0 an InputManager key held for frames, -1 put the player at spot, -2 start preparing.
	 */
	public final int type;

	public boolean finished = false;

	private int frames;

	/**
	 * Type, frames, and for type -1 x, y, z, heading.
	 */
	private final float[] values;

	Action(float[] values) {
		this.values = values;
		type = (int) values[0];
		frames = (int) values[1];
	}

	/**
	 * Called each frame while this is the first unfinished action.
	 */
	public final void start() {
		InputManager input = InputManager.getInstance();
		Player player = (Player) Engine.getInstance().getScene().player;

		if (type >= 0) {
			input.script(type, frames > 0);
			finished = frames-- <= 0;
		} else if (type == -1) {
			input.reset();
			player.moveTo(values[2], values[3], values[4], values[5]);
			finished = true;
		} else if (type == -2) {
			player.getState().phase = 0;
			GameCanvas.getInstance().setZoom(1);
			finished = true;
		}
	}
}
