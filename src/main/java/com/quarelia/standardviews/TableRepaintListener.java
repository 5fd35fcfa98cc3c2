/*
 * Change handler that repaints a table's overlay and panel, each only when present, on a model
 * change or refresh request. It repaints the header when the event applies to the table with the
 * map type; both can happen for one event.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeHandler;
import com.quarelia.TypeRegistry2;

class TableRepaintListener implements ChangeHandler {
    final ActionTarget target;

    TableRepaintListener(final ActionTarget owner) {
        target = owner;
    }

    public void handle(final ChangeEvent2 event) {
        if(event.isModelChanged() || event.isRefreshRequested()) {
            if(target.overlay != null) {
                target.overlay.repaint();
            }
            if(target.panel != null) {
                target.panel.repaint();
            }
        }
        if(event.appliesTo(target, TypeRegistry2.mapType)) {
            target.getTableHeader().repaint();
        }
    }
}
