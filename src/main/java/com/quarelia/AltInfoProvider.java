package com.quarelia;

import com.quarelia.entity.DiskQuotaDependency;
import com.quarelia.util.res.Resource;

/** Pulls a project from its origin server: the pull action of ExternalServerTask.runAction. */
public final class AltInfoProvider
{
	private static final AltInfoProvider INSTANCE = new AltInfoProvider();

	private AltInfoProvider()
	{
	}

	public static AltInfoProvider instance()
	{
		return INSTANCE;
	}

	/** Fetches the project at the origin's URL, signed in with the credentials, into the project's file. */
	public SystemInfo2 fetch(Project project, Handler logger, Resource resource, AuthCredentials credentials, boolean override)
	{
		final ProjectOrigin2 origin = project.queryModel(it -> it.projectOrigin);
		if (origin == null || origin.url == null)
			return new SystemInfo2(SyncStatus.NO_ORIGIN_FOR_PROJECT, null);
		return SyncClient.getInstance().pull(origin.url, new DiskQuotaDependency(resource), resource, credentials);
	}
}
