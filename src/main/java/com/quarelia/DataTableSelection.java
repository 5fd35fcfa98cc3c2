package com.quarelia;

public class DataTableSelection extends SelectionBase {

  final DataTable column2;

  DataTableSelection( WorkspaceManager workspace, DataTable column ) {
    super( workspace, column, 0 );
    this.column2 = column;
  }

  /** Returns true if the index lies within the given table and that table is based on this module's table. */
  @Override
  public boolean containsIndex( DataTable2 table, int index ) {
    return index >= 0 && index < table.getRowCount() && table.getBaseTable() == this.column2;
  }

  /** Returns true if the row index lies within this module's table. */
  @Override
  public boolean containsRow( int dataRow ) {
    return dataRow >= 0 && dataRow < this.column.getRowCount();
  }
}
