/*
 * On action, looks up the grid cell at the stored column and count, converts it to indices for the
 * owner's current view, and opens the row-details popup for those indices in that view.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.DefaultListSelectionModel;

class SelectIntervalListener implements ActionListener {
    
    final ActionTarget owner;
    
    final int row;
    final int column;
    final int count;

    SelectIntervalListener(ActionTarget owner, int row, int column, int count) {
        this.owner = owner;
        this.row = row;
        this.column = column;
        this.count = count;
    }
            
    @Override
    public void actionPerformed(ActionEvent e) {
        new DefaultListSelectionModel().setSelectionInterval(row, row);

        int[] selectedFrom = owner.grid.cellAt(column, count).forView(owner.currentView).toIndices();

        RowPopupProvider.instance.showRowDetails(owner, owner.currentView, selectedFrom, true);
        
    }
    
}
