package com.quarelia;

import com.quarelia.DataTable2;
import java.util.Set;

/**
 * A selection of columns of a table, whose used columns a new field avoids (ExpressionBuilder.buildFiltered): the
 * columns chosen in a column dialog, with their indexes in its list (ColumnSelectDialog).
 */
public abstract class ColumnSelection implements LoadTarget
{
    /** The indexes of the chosen columns in the list they were chosen from; null where the selection has no list. */
    public int[] columnIndexes;

    public abstract Set getUsedColumns(DataTable2 dataTable2);
}
