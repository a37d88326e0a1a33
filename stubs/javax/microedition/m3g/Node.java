// Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls. Not the real renderer.
package javax.microedition.m3g;

public abstract class Node extends Object3D
{
	private boolean rendering = true;
	private boolean picking = true;
	private final float[] translation = new float[3];
	private final float[] orientation = new float[4];

	public void setRenderingEnable(boolean enable)
	{
		rendering = enable;
	}

	public void setPickingEnable(boolean enable)
	{
		picking = enable;
	}

	public void setTranslation(float tx, float ty, float tz)
	{
		translation[0] = tx;
		translation[1] = ty;
		translation[2] = tz;
	}

	public void setOrientation(float angle, float ax, float ay, float az)
	{
		orientation[0] = angle;
		orientation[1] = ax;
		orientation[2] = ay;
		orientation[3] = az;
	}
}
