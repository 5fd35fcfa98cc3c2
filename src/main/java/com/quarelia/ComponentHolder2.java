package com.quarelia;

public class ComponentHolder2
{
    public Object panel;
    private int refreshCount;
    private ExpandablePanel<QD> expandablePanel;

    public ComponentHolder2(ExpandablePanel<QD> expandablePanel)
    {
        this.expandablePanel = expandablePanel;
    }

    public void refresh()
    {
        refreshCount++;
    }
}
