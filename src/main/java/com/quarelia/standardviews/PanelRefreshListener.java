/*
 * Forwards every action event it receives to refresh() of the panel given at construction,
 * ignoring the event's content.
 */
package com.quarelia.standardviews;

import com.quarelia.RefreshablePanel;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelRefreshListener implements ActionListener
{
    final RefreshablePanel panel;
    
    PanelRefreshListener(final RefreshablePanel panel) {
        this.panel = panel;
    }
    
    @Override
    public void actionPerformed(final ActionEvent event) {
        this.panel.refresh();
    }
}
