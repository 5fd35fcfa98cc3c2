package com.quarelia;

import java.util.ArrayList;
import java.util.List;

public class ActionEditor extends FormPanel
{
    /** The column mappings of the action, in order. */
    protected final List<ColumnMapping> mappings = new ArrayList<ColumnMapping>();

    /** Adds the mapping to the list, before the anchor where one is given; lays the form out again unless silent. */
    public void addField(ColumnMapping mapping, ColumnMapping anchor, boolean silent, boolean focus, boolean scroll) {
        int index = anchor == null ? -1 : mappings.indexOf(anchor);
        mappings.add(index < 0 ? mappings.size() : index, mapping);
        if (!silent)
            refresh();
    }
}
