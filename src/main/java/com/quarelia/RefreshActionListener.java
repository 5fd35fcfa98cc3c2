package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that validates the search of a filter header.
 */
class RefreshActionListener implements ActionListener {
    final FilterHeader target;

    RefreshActionListener(FilterHeader target) {
        this.target = target;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        target.validateSearch();
    }
}
