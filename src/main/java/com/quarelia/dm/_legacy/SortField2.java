package com.quarelia.dm._legacy;

/**
 * A field that the portal search of a {@link PortalSearchRequest} sorts the
 * found items by (its {@code sortFields}, chosen in the
 * {@link PortalSearchPanel}; the request sorts by title by default).
 */
public enum SortField2 {
	TITLE
}
