package com.quarelia.entity;

import com.quarelia.ClosableFrame;
import com.quarelia.LookupService;
import com.quarelia.ent.omniserver.AbstractOmniscopeServer;
import com.quarelia.util.AppResources;
import com.quarelia.util.res.Resource;
import com.quarelia.util.res.ResourceLoader2;

/**
 * The classic server's resources on the desktop: the folder that holds its configuration, and the frame that
 * it was set up with, if any.
 */
public class ResourceManager {

	private static volatile ResourceManager instance;

	private final ClosableFrame frame;

	private ResourceManager(ClosableFrame frame) {
		this.frame = frame;
		LookupService.instance = new OmniSessionProvider(this);
	}

	/**
	 * Sets the manager up for the given frame; null where the server runs without one.
	 */
	public static synchronized void setup(ClosableFrame frame) {
		instance = new ResourceManager(frame);
	}

	public static ResourceManager getInstance() {
		return instance;
	}

	/** The folder that holds the server's configuration: the data folder of the application. */
	public static Resource getDefault() {
		return ResourceLoader2.getResource(AppResources.getDataFolder());
	}

	/** The configuration file of the server. */
	public static Resource getConfigFile() {
		return AbstractOmniscopeServer.resolveFolder(getDefault());
	}
}
