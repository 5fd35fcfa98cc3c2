package com.quarelia;

public class BlockerView
{
    private FadeLayerPane fadeLayerPane;

    public BlockerView(FadeLayerPane fadeLayerPane)
    {
        this.fadeLayerPane = fadeLayerPane;
    }
}
