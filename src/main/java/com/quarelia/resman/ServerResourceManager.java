package com.quarelia.resman;

import java.util.EnumMap;
import java.util.Map;

/**
 * The resources that the server edition looks after for its workflows: one managed resource of each kind (a data
 * engine, a Python or R installation), as the server registers them when it starts them.
 */
public class ServerResourceManager
{
	private final Map<ResourceKind, ManagedResource> resources = new EnumMap<>(ResourceKind.class);

	/** Registers the resource of the given kind, in place of the one registered before. */
	public synchronized void register(ResourceKind kind, ManagedResource resource)
	{
		this.resources.put(kind, resource);
	}

	/** The resource of the given kind; null while none is registered. */
	public synchronized ManagedResource getResource(ResourceKind kind)
	{
		return this.resources.get(kind);
	}
}
