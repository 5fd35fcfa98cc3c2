package com.quarelia;

import com.quarelia.dm._legacy.LegacyComputeProvider;
import com.quarelia.dm._legacy.LegacyProjectProvider;

/**
 * The base of the program's start-up initializer (datamodel.AppInitializer): holds the compute and project providers
 * and the application it starts. {@link #init()} initializes and starts the application; {@link #shutdown()} is where
 * a subclass stops what it started (the base starts nothing else).
 */
public abstract class AppInitializerBase
{
	protected final LegacyComputeProvider computeProvider;

	protected final BaseApplication application;

	protected final LegacyProjectProvider projectProvider;

	protected AppInitializerBase(final LegacyComputeProvider computeProvider, final BaseApplication application,
			final LegacyProjectProvider projectProvider)
	{
		this.computeProvider = computeProvider;
		this.application = application;
		this.projectProvider = projectProvider;
	}

	public void init() throws Exception
	{
		this.application.initialize();
		this.application.start();
	}

	public void shutdown() throws ModelException, Exception
	{
	}

	/** @return the name of the application */
	public abstract String getAppName();
}
