package com.quarelia.queryapi;

import java.util.ArrayList;

/**
 * A {@link Measure3} together with its items and context.
 */
public class ResultBundle {

    public final FieldList context;

    public final Measure3 cellQuery;

    public final ArrayList<FormulaVariable> items;

    public ResultBundle(Measure3 cellQuery, ArrayList<FormulaVariable> items, FieldList context) {
        this.cellQuery = cellQuery;
        this.items = items;
        this.context = context;
    }
}
