package com.quarelia;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The start-up state of the program: the configuration sources that the applications install
 * when they are configured, and the one-time initialisation that the API beans run when they load.
 */
public final class Bootstrap
{
	public static final Bootstrap INSTANCE = new Bootstrap();

	private final List<ConfigurationSource> sources = new CopyOnWriteArrayList<ConfigurationSource>();

	private boolean initialized;

	private Bootstrap()
	{
	}

	/** Installs an application's configuration (once). */
	public static void install(final ConfigurationSource config)
	{
		if (config != null && !INSTANCE.sources.contains(config)) {
			INSTANCE.sources.add(config);
		}
	}

	/** Runs the start-up once; later calls do nothing. */
	public synchronized void init()
	{
		if (initialized) {
			return;
		}
		initialized = true;
	}
}
