package com.quarelia.dm._legacy;

/**
 * One style of a {@link StyleRecord}, read and written field by field by {@link FieldSerializer}.
 */
public class TableStyle extends FieldSerializer {

    public TableStyle() {
    }
}
