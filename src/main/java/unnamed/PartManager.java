package unnamed;

import java.util.Hashtable;

/**
 * Puts a stage's props into the world as play reaches it.
 */
public final class PartManager {
	static PartManager instance;

	/**
	 * Props already put into the world this round.
	 */
	private final Hashtable added = new Hashtable();

	private PartManager() {

	}

	public static PartManager getInstance() {
		if (instance == null)
			instance = new PartManager();

		return instance;
	}

	public final void add(Entity prop) {
		if (!added.containsKey(prop)) {
			added.put(prop, prop);
			Engine.getInstance().getWorld().addChild(prop.node);
		}
	}

	public static void remove(Entity prop) {
		if (!prop.active)
			Engine.getInstance().getWorld().removeChild(prop.node);
	}
}
