package com.quarelia;

final class TaskState {
    RunState state = RunState.STOPPED;
    ConnectionKeeperThread result = null;
    Throwable error = null;
}
