/*
 * Wraps a mouse event so it can be handled later, passing it to the owner's handler when run; the
 * handler field is read at run time, not at construction.
 */
package com.quarelia;

import java.awt.event.MouseEvent;

class MouseEventRunnable implements Runnable {

    final MouseEvent event;
    final EventDispatcher owner;

    MouseEventRunnable(EventDispatcher owner, MouseEvent event) {
        this.owner = owner;
        this.event = event;
    }

    @Override
    public void run() {
        owner.handler.handle(event);
    }
}
