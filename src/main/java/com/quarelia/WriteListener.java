package com.quarelia;

/**
 * Listens to the writing of a table to a data sink (the writer's write(DataSink, WriteListener, TaskMonitor));
 * the cache engine writes with none.
 */
public interface WriteListener {
}
