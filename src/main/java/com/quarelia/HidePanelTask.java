/*
 * Runnable that, when run, asks its FadeLayerPane owner to hide the OverlayPanel given at
 * construction.
 */
package com.quarelia;

class HidePanelTask implements Runnable
{

    HidePanelTask(FadeLayerPane owner, OverlayPanel panel)
    {
        this.owner = owner;
        target = panel;
    }

    @Override
    public void run()
    {
        owner.hidePanel(target);
    }

    final OverlayPanel target;
    final FadeLayerPane owner;
}
