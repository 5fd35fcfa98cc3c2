package com.quarelia;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The option values of a table's columns, by column key. */
public class ColumnRegistry
{
    private final Map<ModelNode, Aggregator> values = new LinkedHashMap<ModelNode, Aggregator>();

    /** The option values of the column, or null where it has none. */
    public Aggregator get(ModelNode columnKey)
    {
        return values.get(columnKey);
    }

    /** Keeps the option values of the column (none removes them). */
    public void put(ModelNode columnKey, Aggregator aggregator)
    {
        if (aggregator == null)
            values.remove(columnKey);
        else
            values.put(columnKey, aggregator);
    }

    /** The keys of the columns that have option values. */
    public Collection<ModelNode> getKeys()
    {
        return values.keySet();
    }
}
