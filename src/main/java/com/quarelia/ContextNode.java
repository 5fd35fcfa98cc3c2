package com.quarelia;

import java.util.Set;

/** The node at which options are visited (BaseOptions.visitNode): a node whose used columns a new field avoids. */
public interface ContextNode
{
    /** The columns that a new field avoids (as a {@link ColumnSelection} gives them). */
    Set getUsedColumns(DataTable2 dataTable2);
}
