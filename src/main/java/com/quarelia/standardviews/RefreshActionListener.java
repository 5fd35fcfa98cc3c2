package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {
    RefreshActionListener(final SelectingDataSetTileView owner) {
        this.owner = owner;
    }
    
    @Override
    public void actionPerformed(final ActionEvent e) {
        this.owner.content.refresh();
        this.owner.content.updateSelection(false, false);
    }
    
    final SelectingDataSetTileView owner;
}
