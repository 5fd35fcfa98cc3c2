package com.quarelia.standardviews;

import com.quarelia.DataTable;
import com.quarelia.TableRowFilter;

class OwnerItemFilter implements TableRowFilter
{
  final StyledGraphRenderer owner;
  OwnerItemFilter(StyledGraphRenderer owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean accept(DataTable table, int row)
  {
    return table.getRow(row).matches(owner.getTarget());
  }
}
