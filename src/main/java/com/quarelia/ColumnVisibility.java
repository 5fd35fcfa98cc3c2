package com.quarelia;

import java.util.HashMap;
import java.util.Map;

/**
 * Whether a column is shown, kept per key (a view's settings key or its layout): a key with no stored value counts
 * as visible.
 */
public class ColumnVisibility
{
    private final Map<Object, Boolean> visibleByKey = new HashMap<Object, Boolean>();

    /** Whether a visibility has been stored for the key. */
    public synchronized boolean hasValue(Object key)
    {
        return visibleByKey.containsKey(key);
    }

    /** Store whether the column is shown for the key. */
    public synchronized void setVisible(Object key, boolean visible)
    {
        visibleByKey.put(key, visible);
    }

    /** Whether the column is shown for the key; shown where nothing has been stored. */
    public synchronized boolean isVisible(Object key)
    {
        Boolean visible = visibleByKey.get(key);
        return visible == null || visible;
    }
}
