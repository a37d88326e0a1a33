// Stand-in for JSR-184 (M3G), which no registry serves: only what the game calls. Not the real renderer.
package javax.microedition.m3g;

import java.util.Vector;

public class Group extends Node
{
	private final Vector children = new Vector();

	public void addChild(Node child)
	{
		children.addElement(child);
	}

	public void removeChild(Node child)
	{
		children.removeElement(child);
	}
}
