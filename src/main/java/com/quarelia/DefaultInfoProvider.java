package com.quarelia;

import com.quarelia.util.res.Resource;

/** Pushes a project to its origin server: the push action of ExternalServerTask.runAction. */
public final class DefaultInfoProvider {

	private static final DefaultInfoProvider INSTANCE = new DefaultInfoProvider();

	private DefaultInfoProvider() {
	}

	public static DefaultInfoProvider instance() {
		return INSTANCE;
	}

	/** Sends the project's file to the origin's URL, signed in with the credentials. */
	public SystemInfo2 fetch(Project project, Handler logger, Resource resource, AuthCredentials credentials, boolean override) {
		final ProjectOrigin2 origin = project.queryModel(it -> it.projectOrigin);
		if (origin == null || origin.url == null)
			return new SystemInfo2(SyncStatus.NO_ORIGIN_FOR_PROJECT, null);
		return SyncClient.getInstance().push(origin.url, resource, credentials);
	}
}
