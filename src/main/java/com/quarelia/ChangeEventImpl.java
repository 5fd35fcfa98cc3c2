package com.quarelia;

import java.util.HashMap;
import java.util.Set;

public class ChangeEventImpl
{
    public Set<Integer> entries;
    public Set<Integer> excludedItems;
    public boolean linked;
    public Set<Integer> selection;
    public HashMap<Integer,RemapEntry> visibleEntries;
    private AbstractModelWrapper copyForAbstractModelWrapper;
    private DataTable2 table;

    public ChangeEventImpl copyFor(AbstractModelWrapper abstractModelWrapper)
    {
        this.copyForAbstractModelWrapper = abstractModelWrapper;
        return this;
    }

    public DataTable2 getTable()
    {
        return table;
    }
}
