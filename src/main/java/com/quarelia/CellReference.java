package com.quarelia;

/** Refers to a cell value, with an optional index and the table it
 * belongs to. */
public class CellReference {

    CellValue kind;

    Integer index;

    DataTable2 table;

    protected CellReference() {
    }
}
