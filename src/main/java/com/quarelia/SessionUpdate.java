package com.quarelia;

/**
 * Posted by a project session to its project's task queue when the project's model has been reset: the global task
 * over the identity of the project that was reset.
 */
public class SessionUpdate extends SystemIdentityTask {

	public SessionUpdate(final Project project, final SystemIdentity identity) {
		super(project, identity);
	}
}
