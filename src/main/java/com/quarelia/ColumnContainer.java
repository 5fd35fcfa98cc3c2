package com.quarelia;

/** A table whose columns a change marks (TableStyler.highlightRows): its columns, its table and its edit session. */
public interface ColumnContainer
{
    int getColumnCount();

    AbstractNode getColumn(int column);

    Object getTable();

    WorkspaceManager getSession();
}
