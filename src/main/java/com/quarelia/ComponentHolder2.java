package com.quarelia;

public class ComponentHolder2
{
    public Object panel;
    private int refreshCount;
    private ExpandablePanel expandablePanel;

    public ComponentHolder2(ExpandablePanel expandablePanel)
    {
        this.expandablePanel = expandablePanel;
    }

    public void refresh()
    {
        refreshCount++;
    }
}
