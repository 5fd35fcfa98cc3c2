package com.quarelia;

/**
 * Adds an overlay panel to a {@link FadeLayerPane} on the event queue.
 */
public class AddPanelTask implements Runnable
{
    private final FadeLayerPane fadeLayerPane;
    private final OverlayPanel overlayPanel;

    public AddPanelTask(FadeLayerPane fadeLayerPane, OverlayPanel overlayPanel)
    {
        this.fadeLayerPane = fadeLayerPane;
        this.overlayPanel = overlayPanel;
    }

    @Override
    public void run()
    {
        fadeLayerPane.addPanel(overlayPanel);
    }
}
