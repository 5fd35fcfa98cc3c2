/*
 * Selects one cell of the owner's table and gives the table focus; the column arrives as a model
 * index and is converted to its view position before selecting.
 */
package com.quarelia.standardviews;

class ColumnSelectTask implements Runnable {
    final int column, row;
    final ValidatedCellEditor owner;
    ColumnSelectTask (ValidatedCellEditor owner, int column, int row) {
        this.owner = owner;
        this.column = column;
        this.row = row;
    }
    @Override public void run() {
        int vOffset = owner.table.convertColumnIndexToView(column);
        owner.table.selectRange(vOffset, vOffset, row, row);
        owner.table.requestFocus();
    }
}
