package com.quarelia;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The fields that define a data view (a saved view's fields, or those of the document it takes them from), in their
 * order; beside {@link ColumnList}, which is one field.
 */
public class ColumnList2 extends ArrayList<ColumnRef> {

    private static final long serialVersionUID = 1L;

    public ColumnList2() {
    }

    public ColumnList2(final Collection<? extends ColumnRef> columns) {
        super(columns);
    }
}
