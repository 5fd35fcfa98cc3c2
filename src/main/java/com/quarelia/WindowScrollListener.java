/*
 * Reacts to scroll-bar adjustments by resetting the index held in the parent binding of the minor
 * windows that belong to the window group.
 */
package com.quarelia;

import com.quarelia.pub.AppContext2;
import com.quarelia.pub.MinorWindow;

import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.util.Iterator;

class WindowScrollListener implements AdjustmentListener {

    final DocumentViewPanel host;
    final AppContext2 windowGroup;
    
    WindowScrollListener(DocumentViewPanel host, AppContext2 windowGroup) {
        this.host = host;
        this.windowGroup = windowGroup;
    }

    @Override
    public void adjustmentValueChanged(AdjustmentEvent e) {
        // The mode code is read once per event, before the windows are walked.
        int modeCode = DocumentViewPanel.getModeCode();
        Iterator iterator = windowGroup.getMinorWindows().iterator();
        while (iterator.hasNext()) {
            ((MinorWindow) iterator.next()).getParentBinding().resetIndex();
            if (modeCode == 0)
                break;
        }
    }    
}
