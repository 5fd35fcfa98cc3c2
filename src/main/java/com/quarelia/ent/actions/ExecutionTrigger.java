package com.quarelia.ent.actions;

/**
 * What submitted a job of the job manager (entity.JobManager) or an action run: the public API on its own, a user by
 * hand, or the server itself.
 */
public enum ExecutionTrigger {
	AUTOMATED_PUBLIC_API,
	AD_HOC_USER_TRIGGERED,
	/** The server itself, as when it updates a file on a client's request. */
	AUTOMATED_TRIGGER
}
