// Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls. Not the real renderer.
package javax.microedition.m3g;

public abstract class Object3D
{
	private Object userObject;

	public void setUserObject(Object userObject)
	{
		this.userObject = userObject;
	}
}
