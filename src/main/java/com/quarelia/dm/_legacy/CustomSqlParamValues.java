/*
 * Exposes the custom SQL parameters in the context's settings snapshot as a sorted value source.
 * lookup turns one named entry into a list of values, and getSortedKeys lists the parameter names
 * in natural string order. Both methods read the snapshot map through context.getSettings() on
 * each call, so they see whatever map the settings hold at that moment.
 */
package com.quarelia.dm._legacy;

import com.quarelia.SortedValueSource;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/*package*/ class CustomSqlParamValues extends SortedValueSource
{
    final LegacyRowMapper source;
    final BaseBean context;

    CustomSqlParamValues(LegacyRowMapper source, BaseBean context)
    {
        this.source = source;
        this.context = context;
    }

    @Override
    public List<Object> lookup(String name) throws IllegalArgumentException, com.quarelia.util.ValidationException
    {
        com.quarelia.bean.ObjectBean item = context.getSettings().customSqlParamsSnapshot.map.get(name);
        // An unknown name throws instead of returning an empty list.
        if (item == null)
        {
            throw new IllegalArgumentException();
        }
        // An array is viewed element by element, so {1, 2} gives [1, 2]. Any other value, null
        // included, becomes a one-element list.
        if (item.object instanceof Object[])
        {
            return Arrays.asList((Object[]) item.object);
        }
        else
        {
            return Collections.singletonList(item.object);
        }
    }

    @Override
    public SortedSet<String> getSortedKeys()
    {
        // The keys are copied into a TreeSet, so they come back sorted and later changes to the
        // map do not alter the returned set.
        return new TreeSet<String>(context.getSettings().customSqlParamsSnapshot.map.keySet());
    }

}
