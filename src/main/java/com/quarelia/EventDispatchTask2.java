/*
 * Runnable that passes one stored AWT event to the InteractionHandlers listed by UiEventHelper,
 * reading the client name once before the loop.
 */
package com.quarelia;

import java.awt.AWTEvent;

class EventDispatchTask2 implements Runnable
{
    final AWTEvent event;

    EventDispatchTask2(AWTEvent event)
    {
        this.event = event;
    }

    @Override
    public void run()
    {
        final String clientName = UiEventHelper.getClientName();
        for (InteractionHandler handler : UiEventHelper.getListeners()) {
            handler.handleEvent(event);
            // A non-null client name limits delivery to the first listener; a null name lets every
            // listener see the event.
            if (clientName != null) break;
        }
    }
}
