package unnamed;

import java.util.Vector;

/**
 * One round of the rounds file.
 */
public final class LibraryItem {

	/**
	 * Lines of the round's description.
	 */
	public String[] description = new String[0];

	/**
	 * The round's other lines, which Engine builds the scene from.
	 */
	final Vector lines = new Vector();
}
