package com.quarelia.ent.omniserver;

import com.quarelia.util.res.Resource;

/**
 * What a service of the server (such as the mobile web app service) runs in: the server's web server, where the
 * server keeps its logs, and the folder that it serves.
 */
public interface ServiceHost {

	/** Where a host keeps its logs. */
	interface LogConfig {
		/** The path of the folder of the logs. */
		String getLogFolderPath();
	}

	OmniServer getWebServer();

	LogConfig getLogConfig();

	Resource getServerFolder();
}
