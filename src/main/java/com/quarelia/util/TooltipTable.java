/*
 * A BaseTable over the given model that stores an ActionOwner and draws its cells through
 * TooltipCellRenderer instances bound to this table.
 */
package com.quarelia.util;

import com.quarelia.BaseTable;

import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableModel;

class TooltipTable extends BaseTable
{
    final ActionOwner owner;
    
    TooltipTable(final ActionOwner owner, final TableModel tableModel) {
        super(tableModel);
        this.owner = owner;
    }
    
    @Override
    public TableCellRenderer getCellRenderer(final int n, final int n2) {
        // A new renderer is built on every call, whatever the row and column.
        return new TooltipCellRenderer(this);
    }
}
