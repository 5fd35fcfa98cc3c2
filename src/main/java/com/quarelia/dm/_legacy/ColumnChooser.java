package com.quarelia.dm._legacy;

/**
 * The chooser of a table's columns, whose column list ColumnSpec3 holds.
 */
interface ColumnChooser {
}
