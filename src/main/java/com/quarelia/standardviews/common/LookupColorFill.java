package com.quarelia.standardviews.common;

import com.quarelia.Aggregation;
import com.quarelia.ColorLookup;
import com.quarelia.DataColumn;
import com.quarelia.DataTable2;
import com.quarelia.DistinctValues;
import com.quarelia.RowSelection;
import com.quarelia.ScaleColorLookup;
import com.quarelia.util.IntSet;

import java.awt.Color;
import java.util.List;

public class LookupColorFill extends ColorStyle {

    private final DataTable2 context;
    private final ColorLookup lookup;

    public LookupColorFill(DataTable2 source, ColorLookup lookup, Color color) {
        super(color);
        this.context = source.getSourceModel();
        this.lookup = lookup;
    }

    @Override
    public Color load(IntSet marks) {
        Color color = null;
        if (lookup != null) {
            RowSelection values = RowSelection.of(context, marks);
            DataColumn column = lookup.getHost();
            List list = DistinctValues.listOf(values, column.getName());
            if (list.size() == 1) {
                color = lookup.findValue(list.get(0)).getColor();
            } else if (lookup instanceof ScaleColorLookup) {
                Object value = Aggregation.DEFAULT.findOptionAt(values, column.getIndex());
                color = lookup.findValue(value).getColor();
            }

            values.dispose();
        }
        return color;
    }
}
