package com.quarelia.datamodel;

/**
 * The action that a {@link ProjectOriginActionRequest} asks of the project's origin server: push or pull the project
 * (ExternalServerTask.runAction; SyncAction compares them through {@link ProjectOriginActionType}).
 */
public enum ProjectOriginAction implements ProjectOriginActionType {
	PULL,
	PUSH
}
