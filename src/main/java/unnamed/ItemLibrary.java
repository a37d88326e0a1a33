/*
 * Reads /rounds.txt once, when the library is first requested, and groups its lines into one
 * LibraryItem per "round" line. Lines starting with "text " extend that round's description. Other
 * lines that are neither blank nor starting with # are kept for Engine.load to parse. currentIndex
 * is set by Engine.load and read back by GameController for retry and next round.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;
import java.util.Vector;

/**
 * The rounds, read from the rounds file.
 */
public final class ItemLibrary {

	private static ItemLibrary instance;

	private final Vector items = new Vector();

	/**
	 * The round being played.
	 */
	int currentIndex = 0;

	public static ItemLibrary getInstance() {
		if (instance == null) {
			instance = new ItemLibrary();
		}
		return instance;
	}

	private ItemLibrary() {
		StringBuffer text = new StringBuffer();
		try {
			InputStream in = getClass().getResourceAsStream("/rounds.txt");
			// Each byte is cast straight to a char, so only single-byte text reads as written; a
			// multi-byte UTF-8 character becomes several chars.
			for (int c = in.read(); c != -1; c = in.read()) {
				text.append((char) c);
			}
			in.close();
		} catch (IOException e) {
			throw new RuntimeException("/rounds.txt");
		}

		String all = text.toString();
		LibraryItem item = null;
		int start = 0;
		while (start < all.length()) {
			int end = all.indexOf('\n', start);
			// A last line without a trailing newline still ends at the text's end.
			if (end < 0) {
				end = all.length();
			}
			// trim also drops a trailing \r, so files with CRLF line ends parse the same.
			String line = all.substring(start, end).trim();
			start = end + 1;

			if (line.equals("round")) {
				items.addElement(item = new LibraryItem());
			} else if (line.startsWith("text ")) {
				// The description array grows by one per text line, and substring(5) drops the
				// "text " prefix: "text Clear the yard" adds "Clear the yard".
				String[] description = new String[item.description.length + 1];
				System.arraycopy(item.description, 0, description, 0,
						item.description.length);
				description[item.description.length] = line.substring(5);
				item.description = description;
			} else if (line.length() > 0 && !line.startsWith("#")) {
				item.lines.addElement(line);
			}
		}
	}

	/**
	 * @return The rounds, one LibraryItem each.
	 */
	public final Vector getItems() {
		return items;
	}

	public final int getCurrentIndex() {
		return currentIndex;
	}
}
