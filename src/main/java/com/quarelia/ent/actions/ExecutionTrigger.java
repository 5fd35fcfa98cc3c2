package com.quarelia.ent.actions;

/**
 * What submitted a job of the job manager (entity.JobManager): the public API on its own, or a user by hand.
 */
public enum ExecutionTrigger {
	AUTOMATED_PUBLIC_API,
	AD_HOC_USER_TRIGGERED
}
