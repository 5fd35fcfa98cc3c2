/*
 * Popup controller that rebuilds its base menu each time the popup is about to show, after the
 * inherited pre-show handling.
 */
package com.quarelia.pub;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupHideHandler extends PopupController {
  
  final BaseMenu controller;
  
  PopupHideHandler(BaseMenu controller,JPopupMenu popup,JComponent target) {
    super(popup, target);
    this.controller = controller;
  }
  
  @Override
  protected void onBeforeShow(JPopupMenu popup,JComponent target) {
    super.onBeforeShow(popup, target);
    // rebuild every time the popup is shown
    controller.rebuild();
  }

}
