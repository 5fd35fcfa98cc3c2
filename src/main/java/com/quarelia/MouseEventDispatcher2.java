/*
 * Runnable that posts a synthetic MOUSE_MOVED event to AppEventQueue.INSTANCE, built from the
 * component and timestamp of the event it was constructed with.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

class MouseEventDispatcher2 implements Runnable {
    
    MouseEventDispatcher2(MouseEvent evt) {
        this.sourceEvent = evt;
    }
    
    @Override
    public void run() {
        // Both coordinates are Integer.MAX_VALUE, with BUTTON1_MASK modifiers, zero clicks and no
        // popup trigger.
        MouseEvent evt = new MouseEvent(
            sourceEvent.getComponent(),
            MouseEvent.MOUSE_MOVED,
            sourceEvent.getWhen(),
            MouseEvent.BUTTON1_MASK,
            Integer.MAX_VALUE,
            Integer.MAX_VALUE,
            0,
            false
        );
        AppEventQueue.INSTANCE.postEvent(evt);
    }
    
    private final MouseEvent sourceEvent;

}
