package com.quarelia.dm._legacy;

/** A column chosen in the selection dialog: the name the new column mapping targets. */
class ColumnEntry {
    final String columnName;

    ColumnEntry(String columnName) {
        this.columnName = columnName;
    }
}
