package com.quarelia.util;

/**
 * The state of a job handed to an executor, as its {@link StateLatch} holds it: submitted, running, or terminated
 * (finished, failed, or cancelled before it ran).
 */
public enum TaskState2 {
    SUBMITTED,
    RUNNING,
    TERMINATED
}
