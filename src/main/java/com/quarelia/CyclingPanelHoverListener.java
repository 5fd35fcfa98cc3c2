package com.quarelia;

public class CyclingPanelHoverListener
{
    private CyclingPanel cyclingPanel;

    public CyclingPanelHoverListener(CyclingPanel cyclingPanel)
    {
        this.cyclingPanel = cyclingPanel;
    }
}
