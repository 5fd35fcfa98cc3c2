package com.quarelia;

/**
 * The disclosure animation of a collapsible panel: each step lays the panel out again.
 */
public class AnimatedState extends Animator2
{
    private CollapsiblePanel collapsiblePanel;

    public AnimatedState(CollapsiblePanel collapsiblePanel, int value)
    {
        super(value);
        this.collapsiblePanel = collapsiblePanel;
    }

    @Override
    protected void refresh()
    {
        super.refresh();
        if (collapsiblePanel != null)
        {
            collapsiblePanel.refreshLayout();
        }
    }
}
