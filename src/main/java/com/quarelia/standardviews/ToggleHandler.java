/*
 * Action listener that restarts a refreshable graph layout by resetting it and starting the
 * owner's timer again. When the layout reports ready, the timer is stopped first, and the handler
 * returns at that point if there are no cached ints.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleHandler implements ActionListener {
    final ViewController owner;

    ToggleHandler(ViewController viewController) {
		owner = viewController;
	}

	@Override
    public void actionPerformed(ActionEvent e) {
        int[] indices = StandardViewsPanel.getCachedInts();
        // Layouts of any other type, and a null layout, leave the timer untouched.
        if (owner.layout != null && owner.layout instanceof RefreshableGraphLayout) {
            boolean isStable = ((RefreshableGraphLayout)owner.layout).isReady();
            if (isStable) {
                owner.stopTimer();
                if (indices == null) {
                    return;
                }
            }
            ((RefreshableGraphLayout)owner.layout).reset();
            owner.startTimer();
        }          
    }
}
