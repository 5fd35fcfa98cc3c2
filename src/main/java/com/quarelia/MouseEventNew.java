package com.quarelia;

import java.awt.event.MouseEvent;

/**
 * Posts a click of the button that the given mouse event names, at its point,
 * to the application's event queue (MouseDispatch.postMouseClicked).
 */
class MouseEventNew implements Runnable {

    MouseEventNew(MouseEvent evt) {
        this.sourceEvent = evt;
    }

    @Override
    public void run() {
        MouseEvent evt = new MouseEvent(
            sourceEvent.getComponent(),
            MouseEvent.MOUSE_CLICKED,
            sourceEvent.getWhen(),
            sourceEvent.getModifiersEx(),
            sourceEvent.getX(),
            sourceEvent.getY(),
            sourceEvent.getClickCount(),
            sourceEvent.isPopupTrigger(),
            sourceEvent.getButton()
        );
        AppEventQueue.INSTANCE.postEvent(evt);
    }

    private final MouseEvent sourceEvent;

}
