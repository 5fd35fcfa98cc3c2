package com.quarelia.dm._legacy;

/**
 * Who may see a portal item that a {@link PortalSearchRequest} looks for (its
 * {@code accessLevels}, chosen in the {@link PortalSearchPanel}): items shared
 * with the organisation, the user's own private items, and items shared with
 * the user's groups.
 */
public enum AccessLevel {
	ORGANISATION,
	PRIVATE,
	SHARED
}
