/*
 * Row filter that passes a row when the table's column key for that row index is in the allowed
 * list.
 */
package com.quarelia;

import java.util.ArrayList;

class ContainsFilter implements ItemFilter4 {

  final ArrayList allowed;

  ContainsFilter(ArrayList allowed) {
    super();
    this.allowed = allowed;
  }

  @Override
  public boolean accept(DataTable2 table, int row) {
    // contains compares with equals, so any equal key object matches, not only the same instance.
    Object rowKey = table.getColumnKey(row);
    return this.allowed.contains(rowKey);
  }

}
