package com.quarelia.dm._legacy;

import com.quarelia.DataTable2;

/**
 * Marks the end of a field's records: the values that follow belong to the next field.
 */
public class FieldRecord extends ElementTypeRegistry {

    @Override
    public void apply(DataTable2 table) {
    }
}
