// Stand-in for JSR-184 (M3G), which no registry serves: render() only clears the bound target to black.
package javax.microedition.m3g;

import javax.microedition.lcdui.Graphics;

public class Graphics3D
{
	public static final int ANTIALIAS = 2;
	public static final int DITHER = 4;

	private static Graphics3D instance;

	private Graphics target;

	public static Graphics3D getInstance()
	{
		if (instance == null)
			instance = new Graphics3D();

		return instance;
	}

	public void bindTarget(Object target, boolean depthBuffer, int hints)
	{
		this.target = (Graphics) target;
	}

	/**
	 * Only fills the clip black and ignores the world, unlike M3G, which renders it.
	 */
	public void render(World world)
	{
		target.setColor(0);
		target.fillRect(target.getClipX(), target.getClipY(), target.getClipWidth(), target.getClipHeight());
	}

	public void releaseTarget()
	{
		target = null;
	}

	public void setCamera(Camera camera, Transform transform)
	{
	}

	public void resetLights()
	{
	}
}
