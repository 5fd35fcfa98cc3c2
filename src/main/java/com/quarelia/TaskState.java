/*
 * Mutable holder for a task's lifecycle state, starting as stopped with no result thread and no
 * error.
 */
package com.quarelia;

final class TaskState {
    LifeCycleState state = LifeCycleState.STOPPED;
    ConnectionKeeperThread result = null;
    Throwable error = null;
}
