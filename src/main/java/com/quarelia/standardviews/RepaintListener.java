/*
 * Reacts to any change event by invalidating the owner's renderer cache and then repainting the
 * owner and each optional panel that exists. The overview panel is refreshed only while it is
 * visible. The listener finishes by refreshing the view and notifying the owner's listeners.
 */
package com.quarelia.standardviews;

import com.quarelia.ChangeEvent2;
import com.quarelia.ChangeListenerAdapter;

class RepaintListener extends ChangeListenerAdapter {
   final ActionTarget owner;

   RepaintListener(ActionTarget owner) {
      this.owner = owner;
   }

   @Override
   public void onEvent(ChangeEvent2 event) {
      // Invalidated first, so that the repaints below do not reuse output rendered before the
      // change.
      this.owner.renderer.getCache().invalidate();
      this.owner.repaint();
      if(this.owner.legendPanel != null) {
         this.owner.legendPanel.repaint();
      }

      if(this.owner.titlePanel != null) {
         this.owner.titlePanel.repaint();
      }

      if(this.owner.toolbarPanel != null) {
         this.owner.toolbarPanel.repaint();
      }

      if(this.owner.infoPanel != null) {
         this.owner.infoPanel.repaint();
      }

      if(this.owner.overviewPanel != null && this.owner.overviewPanel.isVisible()) {
         this.owner.overviewPanel.refresh();
         this.owner.overviewPanel.repaint();
      }

      this.owner.refreshView();
      this.owner.changeNotifier.notifyListeners();
   }
}
