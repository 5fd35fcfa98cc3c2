package com.quarelia;

public class AddPanelTask
{
    private FadeLayerPane fadeLayerPane;
    private OverlayPanel overlayPanel;

    public AddPanelTask(FadeLayerPane fadeLayerPane, OverlayPanel overlayPanel)
    {
        this.fadeLayerPane = fadeLayerPane;
        this.overlayPanel = overlayPanel;
    }
}
