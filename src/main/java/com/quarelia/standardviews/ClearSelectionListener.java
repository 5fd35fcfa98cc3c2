/*
 * Clears the selection of the target's list whenever a list selection event arrives, and does
 * nothing when that list is absent or already has no selection.
 */
package com.quarelia.standardviews;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class ClearSelectionListener implements ListSelectionListener {
  final ActionTarget target;

  ClearSelectionListener(ActionTarget target) {
    this.target = target;
    }

    public void valueChanged (ListSelectionEvent listSelectionEvent){
        if (target.list == null) return;
        if (target.list.isSelectionEmpty()) return;
        target.list.clearSelection();
    }
}
