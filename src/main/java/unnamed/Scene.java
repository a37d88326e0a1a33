package unnamed;

public final class Scene {
	/**
	 * Holds the Player.
	 */
	public Entity player;

	/**
	 * No round has one.
	 */
	public Entity overlay;

	public Trigger[] triggers;

	public Stage[] stages;

	public int stageIndex = 0;

	public float farClip;

	public final Stage currentStage() {
		return stages[stageIndex];
	}
}
