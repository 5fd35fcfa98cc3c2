/*
 * Updates a toolbar view's visibility on hierarchy changes, but only while the view's window is
 * showing.
 */
package com.quarelia.pub;

import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

class ShowingHierarchyListener implements HierarchyListener {
  
  final ViewToolbar view;
  
  ShowingHierarchyListener(ViewToolbar view) {
    this.view = view;
  }
  
  @Override
  public void hierarchyChanged(HierarchyEvent e) {
    // Events that arrive while the window is hidden are dropped; the next change that finds it
    // showing runs the update.
    if(!view.window.isShowing()) return;
    view.updateVisibility();
  }
  
}
