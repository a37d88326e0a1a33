/*
 * Builds a round's World and Scene from the text lines of one rounds-file entry, and keeps them
 * for the other classes, which reach them through getInstance. load resets the per-round
 * singletons and parses the lines into stages, each holding actions, targets, props and pickups.
 * Target and pickup nodes go into the world at once; props are left to PartManager. load ends by
 * putting GameController back into its intro state.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.m3g.World;

import com.zendeza.engine.GameController;

public final class Engine {
	private static Engine instance;

	private Scene scene;
	private World world;

	private int viewportWidth;
	private int viewportHeight;

	private Engine() {

	}

	public static Engine getInstance() {
		if (instance == null)
			instance = new Engine();

		return instance;
	}

	public final Scene getScene() { return scene; }
	public final World getWorld() { return world; }

	public final void setViewport(int width, int height) {
		viewportWidth = width;
		viewportHeight = height;
	}

	/**
	 * Builds round (index into the rounds file) afresh and starts it in the intro.
	 */
	public final void load(int round) {
		// Both indices are set so that retry and next round in GameController, and the menu's
		// description, follow the round just loaded.
		ItemLibrary.getInstance().currentIndex = round;
		Font.getInstance().selectedIndex = round;

		world = new World();
		world.setActiveCamera(CameraRig.getInstance().getCamera());
		scene = new Scene();

		// per round helpers start afresh
		InputManager.instance = null;
		Updater.instance = null;
		TargetSelector.instance = null;
		SlotPool.instance = null;
		PartManager.instance = null;
		EffectManager.instance = null;
		ParticleSystem.instance = null;

		Vector lines = ((LibraryItem) ItemLibrary.getInstance().getItems().elementAt(round)).lines;
		Vector stages = new Vector();
		Vector triggers = new Vector();
		Vector actions = null, entities = null, props = null, pickups = null;
		Player player = null;

		for (int i = 0; i <= lines.size(); i++) {
			// a last "stage" line closes the last stage
			String line = i < lines.size() ? (String) lines.elementAt(i) : "stage";
			float[] v = values(line);

			// actions is null only before the first stage line, so that first line opens a stage
			// without storing one.
			if (line.startsWith("stage")) {
				if (actions != null)
					stages.addElement(new Stage(actions, entities, props, pickups));
				actions = new Vector();
				entities = new Vector();
				props = new Vector();
				pickups = new Vector();
			} else if (line.startsWith("far "))
				scene.farClip = v[0];
			else if (line.startsWith("start "))
				scene.player = player = new Player(v);
			else if (line.startsWith("slots ")) {
				// The values fill slotCounts from index 0. This needs an earlier start line,
				// because the counts live in the player's state.
				for (int j = 0; j < v.length; j++)
					player.getState().slotCounts[j] = (int) v[j];
			} else if (line.startsWith("triggers ")) {
				for (int j = 0; j < v.length; j++)
					triggers.addElement(new Trigger((int) v[j]));
			} else if (line.startsWith("act "))
				actions.addElement(new Action(v));
			else if (line.startsWith("target "))
				entities.addElement(add(new Entity(v)));
			else if (line.startsWith("prop "))
				props.addElement(new Entity(v));
			else if (line.startsWith("pickup ")) {
				Pickup pickup = new Pickup(v);
				world.addChild(pickup.node);
				// The returned index is stored so the pickup's map point can later be removed from
				// TargetSelector.
				pickup.targetIndex = TargetSelector.getInstance().add(pickup.position);
				pickups.addElement(pickup);
			}
		}

		scene.triggers = new Trigger[triggers.size()];
		triggers.copyInto(scene.triggers);
		scene.stages = new Stage[stages.size()];
		stages.copyInto(scene.stages);

		GameController.getInstance().setState(1);
	}

	/**
	 * Only targets go through here; prop nodes are added to the world later by PartManager.
	 */
	private Entity add(Entity entity) {
		world.addChild(entity.node);
		return entity;
	}

	/**
	 * The numbers that follow a line's first word.
	 */
	private static float[] values(String line) {
		Vector words = new Vector();
		// Example: "target 1 2 3" splits after each space into "1", "2" and "3", giving {1, 2, 3}.
		// A line with no space, such as "stage", gives an empty array.
		int start = line.indexOf(' ');
		while (start >= 0) {
			int end = line.indexOf(' ', start + 1);
			words.addElement(line.substring(start + 1, end < 0 ? line.length() : end));
			start = end;
		}

		float[] v = new float[words.size()];
		for (int i = 0; i < v.length; i++)
			v[i] = Float.parseFloat((String) words.elementAt(i));
		return v;
	}
}
