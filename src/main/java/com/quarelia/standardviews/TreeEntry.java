/*
 * Tree node record that pairs a payload object and its parent tree view with a growing list of int
 * values appended by addValue.
 */
package com.quarelia.standardviews;

import com.quarelia.util.IntList;

class TreeEntry
{
    public TreeEntry(BaseTreeView parent, Object payload)
    {
        this.parent = parent;
        values = new IntList();
        this.payload = payload;
    }

    public void addValue(int i)
    {
        values.add(i);
    }

    public final Object payload;
    public final IntList values;
    final BaseTreeView parent;
}
