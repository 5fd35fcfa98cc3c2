package com.quarelia;

public class AnimatedState
{
    private CollapsiblePanel collapsiblePanel;
    private int value;

    public AnimatedState(CollapsiblePanel collapsiblePanel, int value)
    {
        this.collapsiblePanel = collapsiblePanel;
        this.value = value;
    }
}
