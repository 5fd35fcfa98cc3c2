package com.quarelia.datamodel;

import java.util.List;

/**
 * One record of a table as the filter and validation rules see it: its index among the records
 * that were read, and its values, one a column.
 */
public class RecordRow {

    public final long index;

    public final List<Object> values;

    public RecordRow(long index, List<Object> values) {
        this.index = index;
        this.values = values;
    }
}
