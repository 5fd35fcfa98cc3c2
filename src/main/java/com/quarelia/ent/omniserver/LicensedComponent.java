package com.quarelia.ent.omniserver;

import com.quarelia.entity.ServerComponent;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The licence of a server, as its activation status answers it on the server's port on this machine. The
 * server lists it only where the licence is in full force.
 */
class LicensedComponent implements ServerComponent {

	private final AbstractOmniscopeServer environment;

	LicensedComponent(AbstractOmniscopeServer environment) {
		this.environment = environment;
	}

	@Override
	public String getId() {
		return "licence";
	}

	@Override
	public String getDescription() {
		return "Licence activation status";
	}

	@Override
	public URI getUri() {
		final Integer port = environment.query(config -> config.globalConfig.port);
		try {
			return new URI("http", null, "localhost", port, OmniWebApp.ACTIVATION_STATUS_PATH, null, null);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
