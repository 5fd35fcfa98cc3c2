package com.quarelia.standardviews;

import com.quarelia.DataTable2;

/**
 * A block of cells selected in a standard view's table: its first and last view rows and columns, the view's table
 * (that maps them to its data) and the data table they are read from and written to. ColumnParseTask reads the cells'
 * text with the affix added before or after it; FillFieldEditsTask writes values back into them.
 */
class CellSelection {

    final ActionTarget table;
    final DataTable2 model;
    final int firstRow;
    final int lastRow;
    final int firstColumn;
    final int lastColumn;
    final String affix;

    CellSelection(ActionTarget table, DataTable2 model, int firstRow, int lastRow, int firstColumn, int lastColumn, String affix) {
        this.table = table;
        this.model = model;
        this.firstRow = firstRow;
        this.lastRow = lastRow;
        this.firstColumn = firstColumn;
        this.lastColumn = lastColumn;
        this.affix = affix;
    }
}
