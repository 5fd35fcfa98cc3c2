package com.quarelia;

/**
 * An entity that properties, paging and permissions apply to. DEFAULT and SERVICE are the two plain kinds;
 * views and model beans ({@link PanelDescriptor}) are entities too.
 */
public class Entity extends PropertyHolder implements PanelSource, ValueContainer {

	/** The entity that paging and permissions apply to when nothing more is named. */
	public static final Entity DEFAULT = new Entity();

	/** The entity of a service. */
	public static final Entity SERVICE = new Entity();

	protected Entity() {
	}

	/** This entity as it stands in the owner's scope. A plain entity keeps no owner, so it stands the same in every scope. */
	public Entity withOwner(Owner owner) {
		return this;
	}

	/** The view that holds this entity's values. A plain entity is shown in no view of its own, so it has none; descriptors override this. */
	public PanelDescriptor getPrimaryView() {
		return null;
	}

	/** The owner of this entity's view. A plain entity has no view, so it has no owner either. */
	public ValueOwner getSecondaryView() {
		return null;
	}

	/** A copy of this entity. A plain entity holds no state, so it is its own copy; entities with state override this. */
	public Object copy() {
		return this;
	}
}
