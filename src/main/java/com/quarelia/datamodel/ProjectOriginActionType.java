package com.quarelia.datamodel;

/**
 * The push and pull actions of {@link ProjectOriginAction}, under the name that the sync code compares them by.
 */
public interface ProjectOriginActionType {
	ProjectOriginAction PULL = ProjectOriginAction.PULL;
	ProjectOriginAction PUSH = ProjectOriginAction.PUSH;
}
