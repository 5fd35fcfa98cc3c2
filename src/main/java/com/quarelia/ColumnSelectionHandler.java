/*
 * Turns left-button presses and drags on a DataSelectionTable into whole-column selection. A press
 * stores the column under the pointer in the table's lastRow field and as the anchor. It then
 * switches the table to multiple-interval column selection, records in extraCount how far the
 * pointer lies outside the visible bounds, and starts the table's timer. Drags move the anchor and
 * reshape the selection between lastRow and the anchor, and release resets auto-scroll. Because
 * lastRow is shared with the table, a drag only has effect after a press has found a column.
 */
package com.quarelia;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;

import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputAdapter;

class ColumnSelectionHandler extends MouseInputAdapter
{
    /**
     * Column at the moving end of the selection; it stays -1 until the first press that lands on a
     * column.
     */
    private int anchorColumn;
    final DataSelectionTable table;
    
    ColumnSelectionHandler(final DataSelectionTable table) {
        super();
        this.anchorColumn = -1;
        this.table = table;
    }
    
    @Override
    public void mouseClicked(final MouseEvent mouseEvent) {
    }
    
    @Override
    public void mousePressed(final MouseEvent mouseEvent) {
        final int[] defaultColumns = DataSelectionTable.getDefaultColumns();
        if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
            return;
        }
        this.table.lastRow = this.table.getColumnAt(mouseEvent.getX(), mouseEvent.getY(), false);
        // A press outside any column leaves lastRow at -1, which also makes every later drag
        // return at once.
        if (this.table.lastRow == -1) {
            return;
        }
        this.anchorColumn = this.table.lastRow;
        if (this.table.getSelectionModel().getSelectionMode() != ListSelectionModel.MULTIPLE_INTERVAL_SELECTION) {
            this.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        }
        this.table.setColumnSelectionAllowed(true);
        this.table.setRowSelectionAllowed(false);
        // Ctrl adds the pressed column to the current selection; when getDefaultColumns is
        // non-null the press finishes here and skips the replacing steps below.
        if (mouseEvent.isControlDown()) {
            this.table.addColumnSelectionInterval(this.table.lastRow, this.table.lastRow);
            if (defaultColumns != null) {
                this.updateScrollOffset(mouseEvent.getPoint());
                this.table.timer.start();
                this.table.onStateReset();
                return;
            }
        }
        if (mouseEvent.isShiftDown()) {
            int lastRow = -1;
            int lastRow2 = -1;
            final int[] selectedColumns = this.table.getSelectedColumns();
            // Shift scans the selected columns for the highest and lowest index, e.g. {2,5,3}
            // gives 5 and 2; when getDefaultColumns is null only the first entry is read.
            for (int i = 0, length = selectedColumns.length; i < length; ++i) {
                final int n = selectedColumns[i];
                lastRow = Math.max(lastRow, n);
                lastRow2 = ((lastRow2 == -1) ? n : Math.min(lastRow2, n));
                if (defaultColumns == null) {
                    break;
                }
            }
            clamp: {
                // The far end becomes the highest selected column if it lies past the press,
                // otherwise the lowest: with {2,5} selected, pressing 3 selects 3 to 5 and
                // pressing 7 selects 2 to 7.
                if (lastRow > this.table.lastRow) {
                    this.table.lastRow = lastRow;
                    if (defaultColumns != null) {
                        break clamp;
                    }
                }
                if (lastRow2 != -1) {
                    this.table.lastRow = lastRow2;
                }
            }
            this.table.setColumnSelectionInterval(this.table.lastRow, this.anchorColumn);
            if (defaultColumns == null) {
                 this.table.setColumnSelectionInterval(this.table.lastRow, this.anchorColumn);
                
            }
        }
        else {
            this.table.setColumnSelectionInterval(this.table.lastRow, this.anchorColumn);
        }
        this.updateScrollOffset(mouseEvent.getPoint());
        this.table.timer.start();
        this.table.onStateReset();
    }
    
    @Override
    public void mouseDragged(final MouseEvent mouseEvent) {
        final int[] defaultColumns = DataSelectionTable.getDefaultColumns();
        if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
            return;
        }
        if (this.table.lastRow == -1) {
            return;
        }
        this.updateScrollOffset(mouseEvent.getPoint());
        final int columnAt = this.table.getColumnAt(mouseEvent.getX(), 0, false);
        if (columnAt == -1) {
            return;
        }
        // Staying on the anchor column changes nothing; otherwise the previous anchor is kept so a
        // Ctrl drag can remove the old span before adding the new one.
        if (columnAt == this.anchorColumn) {
            return;
        }
        final int anchorColumn = this.anchorColumn;
        this.anchorColumn = columnAt;
        if (mouseEvent.isControlDown()) {
            this.table.removeColumnSelectionInterval(this.table.lastRow, anchorColumn);
            this.table.addColumnSelectionInterval(this.table.lastRow, this.anchorColumn);
            if (defaultColumns != null) {
                return;
            }
        }
        if (mouseEvent.isShiftDown()) {
            this.table.setColumnSelectionInterval(this.table.lastRow, this.anchorColumn);
            if (defaultColumns != null) {
                return;
            }
        }
        this.table.setColumnSelectionInterval(this.table.lastRow, this.anchorColumn);
    }
    
    @Override
    public void mouseReleased(final MouseEvent mouseEvent) {
        if (!SwingUtilities.isLeftMouseButton(mouseEvent)) {
            return;
        }
        this.table.resetAutoScroll();
    }
    
    private void updateScrollOffset(final Point point) {
        final int[] defaultColumns = DataSelectionTable.getDefaultColumns();
        final Rectangle visibleBounds = ComponentUtil.getVisibleBounds(this.table);
        // extraCount becomes the signed distance past the left or right visible edge, e.g. x=-15
        // with the edge at 0 gives -15, and 0 inside; when getDefaultColumns is null it always
        // ends as 0.
        update: {
            if (point.x < visibleBounds.x) {
                this.table.extraCount = point.x - visibleBounds.x;
                if (defaultColumns != null) {
                    break update;
                }
            }
            if (point.x > visibleBounds.x + visibleBounds.width) {
                this.table.extraCount = point.x - (visibleBounds.x + visibleBounds.width);
                if (defaultColumns != null) {
                    break update;
                }
            }
            this.table.extraCount = 0;
        }
    }
}
