package com.quarelia.entity;

/**
 * Where the redirect URIs that an integration accepts are configured.
 */
public enum RedirectUriLocation {
	/** In the server-wide settings of the integrations. */
	GLOBAL
}
