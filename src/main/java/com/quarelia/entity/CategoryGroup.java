package com.quarelia.entity;

/**
 * The groups under which the admin app shows the services of the server.
 */
public enum CategoryGroup {
	STATUS,
	WEB_SERVER,
	SCHEDULER
}
