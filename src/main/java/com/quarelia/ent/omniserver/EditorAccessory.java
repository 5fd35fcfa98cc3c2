package com.quarelia.ent.omniserver;

import com.quarelia.entity.ServerComponent;

import java.net.URI;
import java.net.URISyntaxException;

/**
 * The web editor of a server: the web app that serves the server's folder, at the root of its port on this
 * machine.
 */
class EditorAccessory implements ServerComponent {

	private final AbstractOmniscopeServer environment;

	EditorAccessory(AbstractOmniscopeServer environment) {
		this.environment = environment;
	}

	@Override
	public String getId() {
		return "editor";
	}

	@Override
	public String getDescription() {
		return "Web editor of " + environment.getOmniscopeFolder();
	}

	@Override
	public URI getUri() {
		final Integer port = environment.query(config -> config.globalConfig.port);
		try {
			return new URI("http", null, "localhost", port, "/", null, null);
		} catch (URISyntaxException e) {
			throw new IllegalStateException(e);
		}
	}
}
