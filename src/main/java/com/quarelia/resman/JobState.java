package com.quarelia.resman;

/**
 * The job state choices of the bean model.
 */
public enum JobState {
    CANCELLED,
    FAILED,
    FINISHED,
    QUEUED,
    RUNNING,
    BLOCKED
}
