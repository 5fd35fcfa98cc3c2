/*
 * Refreshes the chart owner after discarding any pending changes. When changes were pending and
 * SelectionState has no selected indices (null), it stops after discarding and does not refresh.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener6 implements ActionListener {

    final ChartOwner owner;

    RefreshActionListener6(ChartOwner owner) {
      this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {

      int[] indices = SelectionState.getSelectedIndices();
      if (owner.pending) {
        owner.discardChanges();
        if (indices==null) return;
      }
      owner.refresh();
    }
  }
