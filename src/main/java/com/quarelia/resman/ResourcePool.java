package com.quarelia.resman;

/**
 * The pools of the resources that the server shares out (a data engine, processor cores): a key borrows a unit of a
 * kind and hands it back through the handle.
 */
public interface ResourcePool {

	/** Borrows one unit of the kind for the key, waiting while none is free. */
	ResourceHandle acquire(ResourceKind kind, ResourceKey key);
}
