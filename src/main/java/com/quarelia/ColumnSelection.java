package com.quarelia;

import com.quarelia.DataTable2;
import java.util.Set;

/** A selection of columns of a table, whose used columns a new field avoids (ExpressionBuilder.buildFiltered). */
public interface ColumnSelection extends LoadTarget
{
    Set getUsedColumns(DataTable2 dataTable2);
}
