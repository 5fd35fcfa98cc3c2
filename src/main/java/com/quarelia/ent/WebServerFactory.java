package com.quarelia.ent;

import com.quarelia.ent.omniserver.OmniServer;
import com.quarelia.ent.omniserver.ServiceHost;
import com.quarelia.ent.omniserver.xml.OmniscopeServerConfigContainer;
import com.quarelia.entity.ProjectSettings;
import com.quarelia.util.res.Resource;

/**
 * Makes the settings under which a host's web server serves a folder, and has the web server serve them
 * ({@link OmniServer#release} ends it).
 */
public final class WebServerFactory {

	private WebServerFactory() {
	}

	/** The settings of the host's server over the given folder (made where it is missing), served by its web server. */
	public static ProjectSettings create(OmniscopeServerConfigContainer config, ServiceHost host, Resource folder) {
		if (!folder.exists()) {
			folder.mkdirs();
		}
		final OmniServer webServer = host.getWebServer();
		final ProjectSettings settings = new ProjectSettings(webServer.getContext());
		webServer.serve(settings);
		return settings;
	}
}
