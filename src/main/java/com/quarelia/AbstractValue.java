package com.quarelia;

import java.awt.Color;
import java.util.List;

public class AbstractValue
{
    private Color colorOf;
    private Object computeValue;
    private BaseDataItem defaultDataItem;
    private Object payload;
    private boolean isEmpty;
    private SelectionTreeNode toBitSet;
    private BaseDataItem toDataItem;

    public Color colorOf(IndexedItem indexedItem)
    {
        return colorOf;
    }

    protected Object computeValue(NodeContext nodeContext, List list, Class classValue)
    {
        return computeValue;
    }

    public BaseDataItem defaultDataItem(Object value)
    {
        return defaultDataItem;
    }

    public Object getPayload()
    {
        return payload;
    }

    protected boolean isEmpty(NodeContext nodeContext)
    {
        return isEmpty;
    }

    protected SelectionTreeNode toBitSet(NodeContext nodeContext)
    {
        return toBitSet;
    }

    public BaseDataItem toDataItem(Object value)
    {
        return toDataItem;
    }
}
