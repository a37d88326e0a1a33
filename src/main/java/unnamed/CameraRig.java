/*
 * Holds the one M3G camera shared by every round: Engine.load makes it each new world's active
 * camera, and Player.update moves it.
 */
package unnamed;

import javax.microedition.m3g.Camera;

public final class CameraRig {
	private static CameraRig instance;

	private final Camera camera = new Camera();

	private CameraRig() {

	}

	public static CameraRig getInstance() {
		if (instance == null)
			instance = new CameraRig();

		return instance;
	}

	public final Camera getCamera() { return camera; }
}
