/*
 * Reacts to a table column being dragged to a new position by telling the table's move listener
 * which two headers traded places. After that it flushes any pending refresh, posts a frozen
 * COLUMN_MOVE selector set for the current selection on the context's event queue, and clears the
 * layout helper. The other column-model callbacks do nothing.
 */
package com.quarelia.standardviews;

import com.quarelia.Constants;
import com.quarelia.SelectorSet;

import java.util.ArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;

class ColumnMoveListener implements TableColumnModelListener {
    final ActionTarget table;

    ColumnMoveListener(ActionTarget pannableTable) {
        table = pannableTable;
    }

    @Override  public void columnAdded(TableColumnModelEvent tableColumnModelEvent) {
    }

    @Override  public void columnMoved(TableColumnModelEvent event) {
        int i = ActionTarget.loopGuard();
        ActionTarget pannableTable = table;
        // Swing reports columnMoved repeatedly during a drag, even when the index has not changed,
        // so equal indices are ignored. Nothing happens while no move listener is set.
        if (!(pannableTable.moveListener == null || event.getFromIndex() == event.getToIndex())) {
            pannableTable.resetState();
            // The model has already moved the column, so the header at toIndex is the moved column
            // and the one at fromIndex is the column it displaced.
            ArrayList<Object> arrayList = new ArrayList<>();
            int i2 = 0;
            while (i2 < table.getColumnCount()) {
                arrayList.add(table.getColumnModel().getColumn(i2).getHeaderValue());
                i2++;
                if (i != 0) {
                    break;
                }
            }
            // Both header values must be Strings, or the cast throws.
            table.moveListener.onColumnsSwapped((String) arrayList.get(event.getFromIndex()), (String) arrayList.get(event.getToIndex()));
            // Pending refresh work is flushed before the move event is posted and the cached
            // layout is cleared.
            if (table.document.refreshTimer != null) {
                table.document.refreshTimer.flush();
            }
            SelectorSet freeze = new SelectorSet(Constants.COLUMN_MOVE, table.context, table.currentSelection()).freeze();
            table.context.getEventQueue().post(freeze);
            table.layoutHelper.clear();
        }
    }

    @Override  public void columnMarginChanged(ChangeEvent changeEvent) {
    }

    @Override  public void columnRemoved(TableColumnModelEvent tableColumnModelEvent) {
    }

    @Override  public void columnSelectionChanged(ListSelectionEvent listSelectionEvent) {
    }
}
