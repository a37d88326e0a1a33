// Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls. Not the real renderer.
package javax.microedition.m3g;

public class World extends Group
{
	private Camera activeCamera;

	public void setActiveCamera(Camera camera)
	{
		activeCamera = camera;
	}
}
