/*
 * A table row filter that keeps only rows whose row object matches the owning TargetView's target.
 * The target is read again on every accept call, so changing it changes what passes without
 * building a new filter.
 */
package com.quarelia.standardviews;

import com.quarelia.DataTable;
import com.quarelia.TableRowFilter;

class OwnerItemFilter implements TableRowFilter
{
  final TargetView owner;
  OwnerItemFilter(TargetView owner)
  {
    this.owner = owner;
  }

  @Override
  public boolean accept(DataTable table, int row)
  {
    return table.getRow(row).matches(owner.getTarget());
  }
}
