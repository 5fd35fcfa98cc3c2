package com.quarelia;

/**
 * Adds an overlay panel to a {@link FadeLayerPane} on the event queue.
 */
public class AddPanelTask implements Runnable
{
    private final FadeLayerPane fadeLayerPane;
    private final ViewRefresh overlayPanel;

    public AddPanelTask(FadeLayerPane fadeLayerPane, ViewRefresh overlayPanel)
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
