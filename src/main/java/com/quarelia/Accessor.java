package com.quarelia;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * The values of a column of a table, each under its key (a {@link KeyNode}); DataTableBuilder merges the columns of
 * its source tables into one so.
 */
public class Accessor
{
    private final Map<KeyNode, Object> values = new LinkedHashMap<KeyNode, Object>();

    /** An empty column of the given name. */
    public static Accessor create(CaseInsensitiveName key)
    {
        return new Accessor();
    }

    public Set<KeyNode> keys()
    {
        return values.keySet();
    }

    public Object get(KeyNode node)
    {
        return values.get(node);
    }

    public void put(KeyNode node, Object value)
    {
        values.put(node, value);
    }

    /**
     * Copies the values of the source into this column; with overwrite a value the column holds already under a key
     * gives way to the source's. The key names the column that the values are copied for.
     */
    public void mergeFrom(Accessor source, boolean overwrite, Object from, Object to, CaseInsensitiveName key)
    {
        for (Map.Entry<KeyNode, Object> entry : source.values.entrySet())
        {
            if (overwrite || !values.containsKey(entry.getKey()))
                values.put(entry.getKey(), entry.getValue());
        }
    }
}
