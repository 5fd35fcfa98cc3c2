/*
 * Lifecycle callbacks for starting and stopping, plus begin and end hooks that receive table data;
 * every method may throw.
 */
package com.quarelia.datamodel;

public interface ProcessLifecycle {
    void end(TableData result) throws Exception;

    void begin(TableData initialValue) throws Exception;

    void start() throws Exception;

    void stop() throws Exception;
}
