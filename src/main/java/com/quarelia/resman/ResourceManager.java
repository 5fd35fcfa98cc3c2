package com.quarelia.resman;

import com.quarelia.bean.Bean;
import com.quarelia.LoggingSetup;

import org.apache.logging.log4j.Logger;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

public class ResourceManager implements ResourcePool
{
	public static final Logger LOG;

	// decodes the logger name
	static
	{
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 112;
					break;
				case 1:
					mask = 38;
					break;
				case 2:
					mask = 26;
					break;
				case 3:
					mask = 25;
					break;
				case 4:
					mask = 34;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 39;
					break;
			}
			chars[i] = (char) (chars[i] ^ (33 ^ mask));
			i++;
		}
		while (i < chars.length);
		LOG = LoggingSetup.getLogger(new String(chars).intern());
	}


	private final DiskAllocationService diskManager;
	private final CleanUpManager cleanUpManager;
	private final EditorAccessory tempDataManager;
	private AllocationManager allocationManager;
	private final ServerResourceManager serverResourceManager = new ServerResourceManager();

	private final Map<ResourceType, Semaphore> pools = new EnumMap<>(ResourceType.class);

	private final Map<ResourceKind, Semaphore> kindPools = new EnumMap<>(ResourceKind.class);

	/** The running resource manager of the server, or null while none runs (see {@link ResourceManager2#getServiceIfRunning()}). */
	public static ResourceManager getInstance()
	{
		return ResourceManager2.getServiceIfRunning();
	}

	public ResourceManager()
	{
		boolean checked = UnderConstructionException.isDisabled();
		{
			this.diskManager = new DiskAllocationService();

			this.cleanUpManager = new CleanUpManager(
					null,
				(r) -> ResourceProvider.instance.listResources(r),
				(r) -> ResourceProvider.instance.listLinked(r),
					(r) -> this.diskManager.getSettingsReport(true).physicalUsableDiskSpace <= 0);

			this.tempDataManager = new EditorAccessory(this);

			this.allocationManager = new AllocationManager(this);
		}

		if( !checked )
			Bean.verify( new String[ 4 ] );

		return;
	}


	void startAll() throws Exception
	{
		this.diskManager.doStart();
		this.cleanUpManager.doStart();
		this.tempDataManager.doStart();
		return;
	}


	void stopAll() throws Exception
	{
		this.diskManager.doStop();
		this.cleanUpManager.doStop();
		this.tempDataManager.doStop();
		return;
	}


	public DiskAllocationService getDiskManager()
	{
		return this.diskManager;
	}


	public CleanUpManager getCleanUpManager()
	{
		return this.cleanUpManager;
	}


	public EditorAccessory getTempDataManager()
	{
		return this.tempDataManager;
	}


	public AllocationManager getAllocationManager()
	{
		return this.allocationManager;
	}


	/** The resources that the server edition registers for its workflows. */
	public ServerResourceManager getServerResourceManager()
	{
		return this.serverResourceManager;
	}


	/** Tells which of the server's registered resources a job's project works with (the job queue page). */
	public ResourceExporter getExporter()
	{
		return new ResourceExporter(this.serverResourceManager);
	}


	/** The part of the manager that keeps the log of the server's resources (the server resource manager). */
	public ServerResourceManager getBusManager()
	{
		return this.serverResourceManager;
	}

	/**
	 * Borrows one unit of the given type (a processor core) for the key, waiting while none is free; the key is marked
	 * blocked on that kind meanwhile. The handle gives it back.
	 */
	public ResourceHandle get(ResourceType type, ResourceKey key)
	{
		final Semaphore pool;
		synchronized (this.pools)
		{
			pool = this.pools.computeIfAbsent(type, t -> new Semaphore(ResourceLimits.poolSize(), true));
		}
		if (!pool.tryAcquire())
		{
			final ResourceKind kind = ResourceKind.valueOf(type.name());
			key.markBlocked(kind);
			try
			{
				pool.acquireUninterruptibly();
			}
			finally
			{
				key.clearBlocked(kind);
			}
		}
		return new ResourceHandle(pool, 1);
	}

	/**
	 * The pools of the running service (ResourceManager2.getService gives the service only once it has started).
	 */
	public ResourcePool start()
	{
		return this;
	}

	/**
	 * Borrows one unit of the given kind (a data engine) for the key, waiting while none is free; the key is marked
	 * blocked on that kind meanwhile. The handle gives it back.
	 */
	@Override
	public ResourceHandle acquire(ResourceKind kind, ResourceKey key)
	{
		final Semaphore pool;
		synchronized (this.kindPools)
		{
			pool = this.kindPools.computeIfAbsent(kind, k -> new Semaphore(ResourceLimits.poolSize(), true));
		}
		if (!pool.tryAcquire())
		{
			key.markBlocked(kind);
			try
			{
				pool.acquireUninterruptibly();
			}
			finally
			{
				key.clearBlocked(kind);
			}
		}
		return new ResourceHandle(pool, 1);
	}
}
