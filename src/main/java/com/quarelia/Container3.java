package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.pub.DelegatingView;

public class Container3
{
    private PrefsList fieldFilters;
    private Object getSecondaryPrefs;
    private SelectionSource selectionSource;
    private DataTable2 table;
    private Object getTertiaryPrefs;
    private boolean handleChange;
    private DelegatingView delegatingView;

    public Container3(DelegatingView delegatingView)
    {
        this.delegatingView = delegatingView;
    }

    public PrefsList getFieldFilters()
    {
        return fieldFilters;
    }

    public Object getSecondaryPrefs(AbstractNode abstractNode)
    {
        return getSecondaryPrefs;
    }

    public SelectionSource getSelectionSource()
    {
        return selectionSource;
    }

    public DataTable2 getTable()
    {
        return table;
    }

    public Object getTertiaryPrefs(AbstractNode abstractNode)
    {
        return getTertiaryPrefs;
    }

    public boolean handleChange(ChangeEvent2 changeEvent3)
    {
        return handleChange;
    }
}
