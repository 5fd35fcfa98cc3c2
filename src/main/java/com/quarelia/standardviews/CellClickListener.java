/*
 * Binds one grid cell to an action source: when the action fires, it asks the grid for focus and
 * then selects the stored column and row.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CellClickListener implements ActionListener {
    final int column;
    final int row;
    final ActionTarget grid;

    CellClickListener(ActionTarget grid, int column, int row) {
        this.grid = grid;
        this.column = column;
        this.row = row;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.grid.requestFocus();
        this.grid.selectCell(this.column, this.row);
    }
}
