/*
 * Turns each group of a GroupedValues map into a row: a copy of the group's key list with the
 * group's value appended, so key [a, b] with value 5 yields [a, b, 5].
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class MapRowIterator implements Iterator<List> {
    final GroupedValues source;
    private Iterator<Map.Entry<List<Object>, ValueHolder>> entries;

    MapRowIterator(GroupedValues source) {
        this.source = source;
        this.entries = this.source.groups.entrySet().iterator();
    }

    @Override
    public boolean hasNext() {
        return this.entries.hasNext();
    }

    @Override
    public List<Object> next() {
        final Map.Entry<List<Object>, ValueHolder> entry = this.entries.next();
        // Copying the key keeps the append from altering the map's own key list.
        final List<Object> row = new ArrayList(entry.getKey());
        final String[] sharedStrings = GroupedValues.getStrings();
        row.add(entry.getValue().getValue());
        if (sharedStrings == null) {
            Bean.setStrings(new String[3]);
        }
        return row;
    }

    @Override
    public void remove() {
        // Removes the current group from the source map itself.
        this.entries.remove();
    }
}
