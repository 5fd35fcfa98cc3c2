/*
 * Passes every change event to the split pane's updateHoverState, so the hover state of its
 * dividers is recomputed on each change of the watched source.
 */
package com.quarelia;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class SplitPaneChangeListener implements ChangeListener {
    final ISplitPaneWithHoverDividers dividers;

    SplitPaneChangeListener(ISplitPaneWithHoverDividers p) {
        this.dividers = p;
    }

    @Override
    public void stateChanged(ChangeEvent e) {
        this.dividers.updateHoverState();
    }
}
