package com.quarelia;

import java.awt.AWTEvent;

/** Dispatches a wrapped event to an event queue */
class EventDispatchTask implements Runnable {
    final AppEventQueue target;
    final AWTEvent event;
    
    EventDispatchTask(AppEventQueue target, AWTEvent event) {
        this.target = target;
        this.event = event;
    }
    
    /** Dispatches the wrapped event */
    @Override
    public void run() {
        target.dispatchEvent(new WrappedAwtEvent(event));
    }
}
