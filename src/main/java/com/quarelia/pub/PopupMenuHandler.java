/*
 * Popup controller that refreshes its source menu's selection just before the popup shows.
 */
package com.quarelia.pub;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupMenuHandler extends PopupController {
  
  final SourceMenu controller;
  
  PopupMenuHandler(SourceMenu controller,JPopupMenu popup,JComponent target) {
    super(popup, target);
    this.controller = controller;
  }

  @Override
  protected void onBeforeShow(JPopupMenu popup,JComponent target) {
    // This override does not call super.onBeforeShow, so the inherited pre-show step does not run
    // here.
    controller.refreshSelection();
  }
  
}
