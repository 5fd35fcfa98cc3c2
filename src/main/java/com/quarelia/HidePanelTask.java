package com.quarelia;

class HidePanelTask implements Runnable
{

    HidePanelTask(FadeLayerPane owner, LayerPanel panel)
    {
        this.owner = owner;
        target = panel;
    }

    @Override
    public void run()
    {
        owner.hidePanel(target);
    }

    final LayerPanel target;
    final FadeLayerPane owner;
}
