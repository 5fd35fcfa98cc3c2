/*
 * Abstract hook for removing stored output keys, reached through a shared static instance.
 */
package com.quarelia.queryapi;

public abstract class EventLogger {

    public static EventLogger instance;

    public abstract void removeOutputKeys(String projectId, String blockName, String outputName);

}
