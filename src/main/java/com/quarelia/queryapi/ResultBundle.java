package com.quarelia.queryapi;

import java.util.ArrayList;

/**
 * A {@link QueryMeasure} together with its items and context.
 */
public class ResultBundle {

    public final FieldList context;

    public final QueryMeasure cellQuery;

    public final ArrayList<FormulaVariable> items;

    public ResultBundle(QueryMeasure cellQuery, ArrayList<FormulaVariable> items, FieldList context) {
        this.cellQuery = cellQuery;
        this.items = items;
        this.context = context;
    }
}
