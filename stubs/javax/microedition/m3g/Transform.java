// Stand-in for JSR-184 (M3G), which no registry serves: a type for Graphics3D.setCamera only.
package javax.microedition.m3g;

/**
 * No matrix, unlike M3G.
 */
public class Transform
{
}
