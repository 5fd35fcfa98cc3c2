package com.quarelia;

public class ColumnRegistry
{
    private Aggregator getResult;
    private Object keys;

    public Aggregator get(ColumnKey columnKey)
    {
        return getResult;
    }

    public Object getKeys()
    {
        return keys;
    }
}
