package com.quarelia;

import com.quarelia.bean.SerializerOptions;
import java.util.ArrayList;

public class ColumnNameList
{
    private boolean applyChange;
    private Object indexes;
    private Object names;
    private Object resolve;
    private String toDebugString;
    private ArrayList arrayList;

    public ColumnNameList(ArrayList arrayList)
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

    public Object getNames()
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
