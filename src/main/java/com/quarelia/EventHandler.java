/*
 * Callback with a single method that receives an Event.
 */
package com.quarelia;

public interface EventHandler {
    void handle(Event event);
}
