package com.quarelia.util;

/**
 * The state of a {@link TaskNode}: not yet started, running, finished, or skipped.
 */
public enum TaskState {
    FUTURE,
    CURRENT,
    FINISHED,
    SKIPPED
}
