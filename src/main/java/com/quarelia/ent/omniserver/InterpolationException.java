package com.quarelia.ent.omniserver;

import com.quarelia.entity.ServerComponent;
import com.quarelia.util.res.Resource;

import java.net.URI;
import java.nio.file.Path;

/**
 * The scheduler of a server: it runs the actions that are dropped into its watch folder, which the
 * configuration names relative to the root of the server's folders.
 */
class InterpolationException implements ServerComponent {

	private final AbstractOmniscopeServer environment;

	InterpolationException(AbstractOmniscopeServer environment) {
		this.environment = environment;
	}

	@Override
	public String getId() {
		return "scheduler";
	}

	@Override
	public String getDescription() {
		return "Scheduler watching " + getWatchFolder();
	}

	private Resource getWatchFolder() {
		final String watchFolder = environment.query(config -> config.schedulerConfig.watchFolder);
		return environment.getBaseFolderRoot().resolve(watchFolder);
	}

	@Override
	public URI getUri() {
		final Resource watchFolder = getWatchFolder();
		final Path path = watchFolder.toPath();
		return path != null ? path.toUri() : URI.create(watchFolder.getLocation());
	}
}
