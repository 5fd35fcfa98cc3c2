package com.quarelia;

import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

/** The option values of a table's columns, by column key. */
public class ColumnRegistry
{
    private final Map<ColumnKey, Aggregator> values = new LinkedHashMap<ColumnKey, Aggregator>();

    /** The option values of the column, or null where it has none. */
    public Aggregator get(ColumnKey columnKey)
    {
        return values.get(columnKey);
    }

    /** Keeps the option values of the column (none removes them). */
    public void put(ColumnKey columnKey, Aggregator aggregator)
    {
        if (aggregator == null)
            values.remove(columnKey);
        else
            values.put(columnKey, aggregator);
    }

    /** The keys of the columns that have option values. */
    public Collection<ColumnKey> getKeys()
    {
        return values.keySet();
    }
}
