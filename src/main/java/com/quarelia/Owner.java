package com.quarelia;

public class Owner {

	/**
	 * The entity as it stands in this owner's scope, or null where it has none there. An owner keeps no list of
	 * entities of its own, so each entity is found through its own scoping ({@link Entity#withOwner(Owner)}).
	 */
	public Entity lookupFor(Entity entity) {
		return entity.withOwner(this);
	}
}
