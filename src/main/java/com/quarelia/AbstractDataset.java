package com.quarelia;

import java.util.List;

public class AbstractDataset<T, U, V>
{
    private O createDefaultView;
    private ActionNode createModel;
    private FilterPanel2 createView;
    private String description;
    private String getIconPath;
    private String getKey;
    private int maxCount;
    private int maxOptionCount;
    private int minCount;
    private boolean minOptionCount;
    private String name;
    private String getTooltip;
    private boolean hidden;
    private boolean supported;

    public O createDefaultView(boolean flag)
    {
        return createDefaultView;
    }

    public ActionNode createModel(boolean flag)
    {
        return createModel;
    }

    public FilterPanel2 createView(Owner2 owner2, EditorFactory editorFactory, List list, ValueFormatter valueFormatter, boolean flag)
    {
        return createView;
    }

    public String getDescription()
    {
        return description;
    }

    public String getIconPath(ActionNode actionNode)
    {
        return getIconPath;
    }

    public String getKey(ActionNode actionNode)
    {
        return getKey;
    }

    public int getMaxCount()
    {
        return maxCount;
    }

    public int getMaxOptionCount()
    {
        return maxOptionCount;
    }

    public int getMinCount()
    {
        return minCount;
    }

    public boolean getMinOptionCount()
    {
        return minOptionCount;
    }

    public String getName()
    {
        return name;
    }

    public String getTooltip(ActionNode actionNode)
    {
        return getTooltip;
    }

    public boolean isHidden()
    {
        return hidden;
    }

    protected boolean isSupported()
    {
        return supported;
    }
}
