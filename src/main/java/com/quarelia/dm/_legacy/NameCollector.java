/*
 * Record listener that gathers one name per received record, made key-safe and unique within a
 * collect call, and ignores change events; names accumulate across calls in the list getNames
 * returns.
 */
package com.quarelia.dm._legacy;

import com.quarelia.CoordinateSystem;
import com.quarelia.FeatureType;
import com.quarelia.ItemHolder;
import com.quarelia.OverlayRecordBuilder;
import com.quarelia.RecordListener;
import com.quarelia.StringTable5;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class NameCollector implements RecordListener
{
    private final List<String> names = new ArrayList<String>();

    @Override
    public void onChange( final ItemHolder n,
        final Object[] context )
    {
    }

    @Override
    public void collect( final CoordinateSystem cs,
        final FeatureType type,
        final List<StringTable5> records )
    {
        // Case-insensitive, so "Road" and "road" count as the same used name; the set is new for
        // each call, so uniqueness does not span calls.
        final Set<String> usedNames = new TreeSet<String>( String.CASE_INSENSITIVE_ORDER );
        final int[] flags = LegacyFlags.current();
        for ( final StringTable5 rec : records )
        {
            final String name = OverlayRecordBuilder.sanitizeKey( rec.getName() );
            final String name2 = OverlayRecordBuilder.uniqueKey( name,
                usedNames );
            names.add( name2 );
            usedNames.add( name2 );
            // When LegacyFlags.current() returns non-null, only the first record is named.
            if ( flags != null )
            {
                break;
            }
        }
    }

    public List<String> getNames()
    {
        return names;
    }
}
