package com.quarelia.entity;

/**
 * Utility class providing helpful methods to use while dealing with features provided by Hosted Omniscope
 */
public final class HostingUtil {

	private HostingUtil() {
	}

	public static boolean isHosted() {
		return com.quarelia.FeatureFlags.isHostingEnabled() && !com.quarelia.ent.omniserver.ServerOptions.DISABLE_HOSTING.get();
	}
}
