package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Action listener that validates the search of a filter header, or updates a header panel.
 */
class RefreshActionListener implements ActionListener {
    final FilterHeader target;

    final HeaderPanel host;

    RefreshActionListener(FilterHeader target) {
        this.target = target;
        this.host = null;
    }

    RefreshActionListener(HeaderPanel host) {
        this.target = null;
        this.host = host;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (target == null) {
            this.host.updateHeaderVisibility();
            this.host.refreshLayout();
            return;
        }
        target.validateSearch();
    }
}
