package unnamed;

import javax.microedition.m3g.Group;
import javax.microedition.m3g.Node;

/**
 * A pooled slot that holds one hit until the next frame frees it.
 */
public final class HitSlot extends BaseSlot {
	public int inUse = 0;

	private BaseSlot body;
	private BaseSlot link;
	private Entity owner;

	final Group node = new Group();

	HitSlot() {
		node.setRenderingEnable(false);
		node.setPickingEnable(false);
	}

	/**
	 * The one hit.
	 */
	public final BaseSlot getBody() { return body; }

	/**
	 * The one that keeps this slot as its next.
	 */
	public final BaseSlot getLink() { return link; }

	public final void setOwner(Entity owner) {
		this.owner = owner;
	}

	public final Node getNode() { return node; }

	final void hold(Entity hit, Entity owner) {
		inUse = 1;
		body = hit;
		link = hit;
		hit.setNext(this);
		setOwner(owner);
		node.setTranslation(hit.position[0], hit.position[1], hit.position[2]);
		node.setUserObject(hit);
		node.setRenderingEnable(true);
	}
}
