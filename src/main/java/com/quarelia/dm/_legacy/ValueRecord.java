package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * A text value of the current field, at the given row (counted from 1).
 */
public class ValueRecord extends ElementTypeRegistry {

    public int row;
    public LabelField value;

    @Override
    public void apply(DataTable2 table) {
    }
}
