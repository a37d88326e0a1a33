/*
 * One stage of a round, built by Engine.load from the vectors gathered between stage lines. Each
 * vector is copied into an array of its exact size.
 */
package unnamed;

import java.util.Vector;

public final class Stage {
	public final Action[] actions;

	/**
	 * The stage's targets.
	 */
	public final Entity[] entities;

	public final Entity[] props;

	public final Pickup[] pickups;

	Stage(Vector actions, Vector entities, Vector props, Vector pickups) {
		actions.copyInto(this.actions = new Action[actions.size()]);
		entities.copyInto(this.entities = new Entity[entities.size()]);
		props.copyInto(this.props = new Entity[props.size()]);
		pickups.copyInto(this.pickups = new Pickup[pickups.size()]);
	}
}
