package com.quarelia.standardviews.common;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Opens the stats panel's popup (the button beside the close button in its top-right corner). */
class NextActionListener implements ActionListener {

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.showPopup();
    }

    /* ------------- state ------------- */

    final StatsPanel panel;

    NextActionListener(StatsPanel panel) {
        this.panel = panel;
    }
}
