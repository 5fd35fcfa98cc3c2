package com.quarelia.entity;

/**
 * The state of a service of the server, as the admin app shows it.
 */
public enum ServiceStatus {
	STARTING,
	RUNNING,
	STOPPED,
	FAILED
}
