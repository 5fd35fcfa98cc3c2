/*
 * Holds SlidingWindowBuffer objects by string key in a concurrent map, which is filled from the
 * constructor's map; change notifications from onChange are ignored.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockEntry;
import com.quarelia.Observer;
import com.quarelia.util.StrictConcurrentHashMap;

import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentMap;

/**
 * A registry of SlidingWindowBuffer objects keyed by string.
 */
public class SlidingWindowRegistry implements Observer
{
    private final ConcurrentMap<String,SlidingWindowBuffer> entries = new StrictConcurrentHashMap<String,SlidingWindowBuffer>();
    
    SlidingWindowRegistry()
    {
        // The no-argument constructor starts with no entries.
        this(Collections.EMPTY_MAP);
    }

    public SlidingWindowRegistry(final Map<String, SlidingWindowBuffer> entries0)
    {
        // putAll copies the mappings, so later changes to entries0 do not reach this registry.
        this.entries.putAll(entries0);
    }

    public ConcurrentMap<String, SlidingWindowBuffer> getEntries()
    {
        // The live map is returned rather than a copy, so changes made by callers alter the
        // registry itself.
        return entries;
    }

    @Override
    public void onChange(final BlockEntry entry)
    {
        // No action.
    }
}
