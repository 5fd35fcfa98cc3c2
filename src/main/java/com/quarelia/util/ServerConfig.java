package com.quarelia.util;

/**
 * The addresses that the server's own pages link to.
 */
public final class ServerConfig {

	private ServerConfig() {
	}

	/** The address of the product's home page, or null where the resources name none. */
	public static String getHomeUrl() {
		return AppResources.getHomeUrl();
	}
}
