package com.quarelia.entity;

/**
 * Whether a client id that an integration allows can be one (see {@link ClientIdChecker}).
 */
enum ClientIdValidity {
	VALID,
	INVALID
}
