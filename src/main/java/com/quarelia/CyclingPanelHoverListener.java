package com.quarelia;

import java.awt.AWTEvent;
import java.awt.event.AWTEventListener;

/**
 * Hands the key and mouse events of the application to the controller of a {@link CyclingPanel}, which
 * pauses the cycle while the user works.
 */
public class CyclingPanelHoverListener implements AWTEventListener
{
    private final CyclingPanel cyclingPanel;

    public CyclingPanelHoverListener(CyclingPanel cyclingPanel)
    {
        this.cyclingPanel = cyclingPanel;
    }

    @Override
    public void eventDispatched(AWTEvent event)
    {
        cyclingPanel.model.handleEvent(event);
    }
}
