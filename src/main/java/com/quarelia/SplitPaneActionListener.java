/*
 * Toggles the orientation of the split pane reached from its SplitDivider owner.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplitPaneActionListener implements ActionListener {
    final SplitDivider owner;

    SplitPaneActionListener(SplitDivider owner) {
        this.owner = owner;
    }

    /**
     * Every action toggles, whatever its command. The pane must implement ISplitPane, or the cast
     * throws.
     */
    @Override
    public void actionPerformed(ActionEvent evt) {
        ((ISplitPane) SplitDivider.peekSplitPane1(owner)).toggleOrientation();
    }

}
