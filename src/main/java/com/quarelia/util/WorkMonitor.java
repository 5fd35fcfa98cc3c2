package com.quarelia.util;

/**
 * The monitor of a running work, as the work hooks of the list workers take it: the progress node of the work
 * ({@link TaskNode}).
 */
public interface WorkMonitor extends Worker {
}
