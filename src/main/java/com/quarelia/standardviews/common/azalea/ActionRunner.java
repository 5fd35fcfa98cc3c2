/*
 * Turns every Swing action event into a refresh of the one chart controller given at construction.
 */
package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRunner implements ActionListener {
    final ChartController target;
    ActionRunner(ChartController target) {
        this.target = target;
    }
    @Override
    public void actionPerformed(ActionEvent e) {
        // The event's source and command are never read, so every event triggers the same refresh.
        target.refresh();
    }
}
