/*
 * Base for table cell editors that track the cell being edited and, after a successful stop, move
 * the selection one row down unless auto-commit was turned off for that stop.
 * getTableCellEditorComponent must run first, because it sets the view row and column that the
 * move methods start from and reports the cell to the table's cellTracker. Moves clamp the new
 * cell into the table and select it, while the canMove methods only test whether a step stays
 * inside.
 */
package com.quarelia.standardviews;

import com.quarelia.AutoCommitAware;

import java.awt.Component;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.EventObject;

import javax.swing.AbstractCellEditor;
import javax.swing.JComponent;
import javax.swing.JTable;
import javax.swing.table.TableCellEditor;

abstract class NavigableCellEditor extends AbstractCellEditor implements TableCellEditor, AutoCommitAware {

    protected final JComponent editorComponent;
    protected final ActionTarget table;

    /**
     * View row and column of the cell last handed to this editor; moveBy updates them too.
     */
    private int row;
    private int column;

    private boolean autoCommit = true;

    protected NavigableCellEditor(ActionTarget table, JComponent editorComponent) {
        this.editorComponent = editorComponent;
        this.table = table;
    }

    @Override public Component getTableCellEditorComponent(JTable table, Object value, boolean isSelected, int row, int column) {
        this.row = row;
        this.column = column;
        // The tracker receives the model column but the row exactly as JTable passed it.
        int modelColumn = table.convertColumnIndexToModel(this.column);
        this.table.cellTracker.setCell(modelColumn, row);
        return editorComponent;
    }

    @Override public void disableAutoCommit() {
        autoCommit = false;
    }

    @Override public void enableAutoCommit() {
        autoCommit = true;
    }

    /** Stops the next stop of the editing from committing and moving down (the flag comes back on after it). */
    public void suspendAutoCommit() {
        disableAutoCommit();
    }

    @Override public boolean isCellEditable(EventObject e) {
        if ((e instanceof InputEvent) && ((InputEvent) e).isConsumed()) return false;
        if (e instanceof MouseEvent) return false;
        // Only KEY_PRESSED key events pass; typed and released key events are refused.
        if ((e instanceof KeyEvent) && (((KeyEvent) e).getID() != KeyEvent.KEY_PRESSED)) {
            return false;
        }
        // Every other event, including null and events that are not input events, allows editing.
        return true;
    }

    @Override public boolean shouldSelectCell(EventObject e) {
        return true;
    }

    @Override public boolean stopCellEditing() {
        // The edit flag is read before the superclass stop notifies the editor's listeners.
        int rc = ActionTarget.getEditFlag();
        // A refused stop leaves both the selection and the auto-commit flag untouched.
        if (!super.stopCellEditing()) return false;
        if (autoCommit) {
            commitAndMoveDown();
            if (rc == 0) {
                return true;
            }
        }
        // Reached when auto-commit was off or the flag was nonzero; turning it back on here means
        // a suspension covers only one stop.
        autoCommit = true;
        return true;
    }

    protected void commitAndMoveDown() {
        moveDown();
    }

    protected void moveLeft() {
        moveBy(-1, 0);
    }

    protected void moveRight() {
        moveBy(1, 0);
    }

    protected void moveUp() {
        moveBy(0, -1);
    }

    protected void moveDown() {
        moveBy(0, 1);
    }

    protected boolean canMoveLeft() {
        return canMoveBy(-1, 0);
    }

    protected boolean canMoveRight() {
        return canMoveBy(1, 0);
    }

    protected boolean canMoveUp() {
        return canMoveBy(0, -1);
    }

    protected boolean canMoveDown() {
        return canMoveBy(0, 1);
    }

    /**
     * dc shifts the column and dr the row, each clamped into the table: with 3 columns and 5 rows
     * at column 2, row 4, moveBy(1, 1) reselects the same cell. An empty table only resets the
     * selection and leaves the stored cell as it was.
     */
    protected void moveBy(int dc, int dr) {
        int numColumns = table.getColumnCount();
        int numRows = table.getRowCount();
        if ((numColumns > 0) && (numRows > 0)) {
            column += dc;
            row += dr;

            if (column < 0) column = 0;
            if (row < 0) row = 0;
            if (column >= numColumns) column = numColumns - 1;
            if (row >= numRows) row = numRows - 1;

            table.setColumnSelectionInterval(column, column);
            table.setRowSelectionInterval(row, row);
        } else {
            table.resetSelection();
        }
    }

    /**
     * Same arithmetic as moveBy but without clamping or changing state: at column 0, canMoveBy(-1,
     * 0) is false, as is any step in an empty table.
     */
    protected boolean canMoveBy(int dc, int dr) {
        int numColumns = table.getColumnCount();
        int numRows = table.getRowCount();
        if ((numColumns > 0) && (numRows > 0)) {
            int col = column;
            int row = this.row;
            col += dc;
            row += dr;

            if (col < 0) return false;
            if (row < 0) return false;
            if (col >= numColumns) return false;
            if (row >= numRows) return false;
            return true;
        }
        return false;
    }
}
