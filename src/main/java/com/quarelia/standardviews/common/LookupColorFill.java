/*
 * Picks a color for a set of marked rows from a visual lookup: the lookup's color for the rows'
 * single distinct value, or for a ColourScale, the color of an aggregated value.
 */
package com.quarelia.standardviews.common;

import com.quarelia.AbstractNode;
import com.quarelia.AbstractVisualNode;
import com.quarelia.Aggregation;
import com.quarelia.ColourScale;
import com.quarelia.DataTable2;
import com.quarelia.DistinctValues;
import com.quarelia.RowSelection2;
import com.quarelia.util.IntSet;

import java.awt.Color;
import java.util.List;

public class LookupColorFill extends ColorStyle {

    private final DataTable2 context;
    private final AbstractVisualNode lookup;

    public LookupColorFill(DataTable2 source, AbstractVisualNode lookup, Color color) {
        super(color);
        // Row selections are made against the table's source model, not the table itself.
        this.context = source.getSourceModel();
        this.lookup = lookup;
    }

    @Override
    public Color load(IntSet marks) {
        // Stays null with no lookup, or when the rows hold more or fewer than one distinct value
        // and the lookup isn't a ColourScale.
        Color color = null;
        if (lookup != null) {
            RowSelection2 values = RowSelection2.of(context, marks);
            AbstractNode column = lookup.getHost();
            List list = DistinctValues.listOf(values, column.getName());
            if (list.size() == 1) {
                color = lookup.findValue(list.get(0)).getColor();
            } else if (lookup instanceof ColourScale) {
                Object value = Aggregation.DEFAULT.findOptionAt(values, column.getIndex());
                color = lookup.findValue(value).getColor();
            }

            // The selection is disposed on every branch before returning.
            values.dispose();
        }
        return color;
    }
}
