/*
 * Callback that receives a message and the error it belongs to.
 */
package com.quarelia.ent.scheduler.projectautomation;

@FunctionalInterface
public interface ErrorHandler2 {
    void handle(String message, Throwable error);
}
