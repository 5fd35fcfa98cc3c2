package com.quarelia.entity;

/**
 * What a request of the admin app does with the server's configuration: read it, change it, or try a change
 * without saving it.
 */
public enum ChangeType {
	RETRIEVE_MODEL,
	UPDATE_MODEL,
	DRY_RUN
}
