package com.quarelia.dm._legacy;

/**
 * The store of a remote service that items are read from and written to ({@link OAuthRestClient}): its part of the
 * service's item URLs.
 */
public class ItemLocator {

	public final String urlPart;

	public ItemLocator(final String urlPart) {
		this.urlPart = urlPart;
	}
}
