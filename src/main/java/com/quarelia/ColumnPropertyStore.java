package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * The display properties set on columns, by column name.
 */
public final class ColumnPropertyStore
{
    private static final Map<CaseInsensitiveName, Map<ColumnProperties<?>, Object>> values =
            new HashMap<CaseInsensitiveName, Map<ColumnProperties<?>, Object>>();

    private ColumnPropertyStore()
    {
    }

    /** Sets the property of the column; a null value removes it. */
    public static synchronized <T> void set(CaseInsensitiveName column, ColumnProperties<T> property, T value)
    {
        if (value == null)
        {
            Map<ColumnProperties<?>, Object> properties = values.get(column);
            if (properties != null)
            {
                properties.remove(property);
                if (properties.isEmpty())
                {
                    values.remove(column);
                }
            }
            return;
        }
        Map<ColumnProperties<?>, Object> properties = values.get(column);
        if (properties == null)
        {
            properties = new HashMap<ColumnProperties<?>, Object>();
            values.put(column, properties);
        }
        properties.put(property, value);
    }

    /** Copies the properties of one column onto another; without overwrite a property the other column has stays. */
    public static synchronized void copy(CaseInsensitiveName from, CaseInsensitiveName to, boolean overwrite)
    {
        final Map<ColumnProperties<?>, Object> source = from == null ? null : values.get(from);
        if (source == null || to == null)
        {
            return;
        }
        Map<ColumnProperties<?>, Object> target = values.get(to);
        if (target == null)
        {
            target = new HashMap<ColumnProperties<?>, Object>();
            values.put(to, target);
        }
        for (Map.Entry<ColumnProperties<?>, Object> entry : new HashMap<ColumnProperties<?>, Object>(source).entrySet())
        {
            if (overwrite || !target.containsKey(entry.getKey()))
            {
                target.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The property of the column, or null where none is set. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(CaseInsensitiveName column, ColumnProperties<T> property)
    {
        Map<ColumnProperties<?>, Object> properties = values.get(column);
        return properties == null ? null : (T) properties.get(property);
    }
}
