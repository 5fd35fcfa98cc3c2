package com.quarelia.standardviews;

import javax.swing.table.JTableHeader;
import javax.swing.table.TableColumnModel;

/**
 * The column header of a {@link PivotViewTable}: a table header over the pivot table's column model, bound to the
 * table so that resizing a column resizes the table's column.
 */
class PivotTableHeader extends JTableHeader {

    PivotTableHeader(PivotViewTable table, TableColumnModel columnModel) {
        super(columnModel);
        setTable(table);
    }
}
