package com.quarelia;

import java.util.EventListener;

/**
 * Listener for Query events.
 */
public interface QueryListener extends EventListener {
    /**
     * Called when an event is fired.
     * 
     * @param gestureEvent
     *            the fired event
     */
    void onEvent(GestureEvent gestureEvent);
}
