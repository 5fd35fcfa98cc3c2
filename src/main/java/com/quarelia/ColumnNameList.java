package com.quarelia;

import com.quarelia.bean.SerializerOptions;
import java.util.ArrayList;
import java.util.Collection;

public class ColumnNameList
{
    private boolean applyChange;
    private Object indexes;
    private Collection<? extends String> names;
    private Object resolve;
    private String toDebugString;
    private ArrayList<String> arrayList;

    public ColumnNameList(ArrayList<String> arrayList)
    {
        this.arrayList = arrayList;
    }

    public boolean applyChange(BlockVisitor blockVisitor)
    {
        return applyChange;
    }

    public Object getIndexes()
    {
        return indexes;
    }

    public Collection<? extends String> getNames()
    {
        return names;
    }

    public Object resolve(SerializerOptions serializerOptions)
    {
        return resolve;
    }

    public String toDebugString()
    {
        return toDebugString;
    }
}
