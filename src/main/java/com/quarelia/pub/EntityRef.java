package com.quarelia.pub;

import java.util.Map;
import java.util.WeakHashMap;

import com.quarelia.Entity;
import com.quarelia.PanelDescriptor;
import com.quarelia.PanelSource;
import com.quarelia.ValueOwner;

/**
 * An entity as the holder of its own settings (EntitySettings). Every reference to the same entity reads and
 * writes the same values: they are kept under one descriptor per entity, for as long as the entity lives.
 */
public final class EntityRef implements PanelSource {

	/** The descriptor of each entity that settings were read or written for, made when first needed. */
	private static final Map<Entity, PanelDescriptor> descriptors = new WeakHashMap<Entity, PanelDescriptor>();

	private final Entity entity;

	public EntityRef(Entity entity) {
		this.entity = entity;
	}

	public Entity getEntity() {
		return entity;
	}

	/** The descriptor that the entity's values are kept under. */
	public PanelDescriptor getPrimaryView() {
		synchronized (descriptors) {
			PanelDescriptor descriptor = descriptors.get(entity);
			if (descriptor == null) {
				descriptor = createDescriptor();
				descriptors.put(entity, descriptor);
			}
			return descriptor;
		}
	}

	/** The owner of the entity's values: the entity has no table, so its owner has none either. */
	public ValueOwner getSecondaryView() {
		return getPrimaryView().getSecondaryView();
	}

	// static, so that the descriptor holds no reference to its entity (the map's key stays weak)
	private static PanelDescriptor createDescriptor() {
		final ValueOwner owner = ValueOwner.createDefault();
		return new PanelDescriptor() {
			@Override
			public ValueOwner getSecondaryView() {
				return owner;
			}
		};
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof EntityRef && ((EntityRef) other).entity == entity;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(entity);
	}
}
