package com.quarelia.datamodel;

/**
 * The action that a {@link ProjectOriginActionRequest} asks of the project's origin server: fetch the
 * server's info (ExternalServerTask), or push or pull the project (SyncAction, through {@link ProjectOriginActionType}).
 */
public enum ProjectOriginAction implements ProjectOriginActionType {
	FETCH_INFO,
	FETCH_ALT_INFO,
	PULL,
	PUSH
}
