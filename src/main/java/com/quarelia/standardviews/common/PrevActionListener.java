package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the stats panel (the button in its top-right corner, and the matching popup item): hides the
 * panel and stops following the mouse for it.
 */
class PrevActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.detachListener();
        panel.hidePanel();
    }

    /* ------------- state ------------- */

    final StatsPanel panel;

    PrevActionListener(StatsPanel panel) {
        this.panel = panel;
    }
}
