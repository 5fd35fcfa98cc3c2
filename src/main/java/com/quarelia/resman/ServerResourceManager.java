package com.quarelia.resman;

import com.quarelia.LoggingSetup;
import com.quarelia.util.res.Resource;

import java.util.EnumMap;
import java.util.Map;

/**
 * The resources that the server edition looks after for its workflows: one managed resource of each kind (a data
 * engine, a Python or R installation), as the server registers them when it starts them.
 */
public class ServerResourceManager
{
	/** The name of the log file of the server's resources, in the application's log folder. */
	public static final String LOG_NAME = "resourcemanager.log";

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

	/** The log file of the server's resources in the application's log folder; null where none has been written. */
	public Resource getLogFile()
	{
		if (!LoggingSetup.getInstance().isStarted())
			return null;
		final Resource file = LoggingSetup.getInstance().getLogFolder().getChild(LOG_NAME);
		return file.exists() ? file : null;
	}
}
