/*
 * Stops the timer of the config panel's inner panel, then refreshes the panel's popup menu through
 * ComponentUtil.refresh.
 */
package com.quarelia.standardviews;

import com.quarelia.ComponentUtil;

import javax.swing.JComponent;

class ComponentRefreshRunnable implements Runnable {
    ComponentRefreshRunnable(final BreakdownConfigPanel configPanel) {
        this.configPanel = configPanel;
    }
    
    @Override
    public void run() {
        this.configPanel.panel.stopTimer();
        // The cast requires popupMenu to be a JComponent at run time.
        ComponentUtil.refresh((JComponent)this.configPanel.popupMenu);
    }
    
    final BreakdownConfigPanel configPanel;
}
