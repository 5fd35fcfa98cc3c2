package com.quarelia.entity;

import java.util.Locale;

/**
 * The pages of the server's own services that its handlers send a client on to. No path is named in the code; as
 * with {@link ApiEndpoints}, each is its constant's name in lower case, '_' written as '-'.
 */
public enum ServiceEndpoint {
	/** The page that shows the health of the server. */
	HEALTH;

	/** The path of the page, without slashes. */
	public String getPath() {
		return name().toLowerCase(Locale.ROOT).replace('_', '-');
	}
}
