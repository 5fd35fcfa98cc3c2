/*
 * Popup controller that, before the popup shows, runs the inherited pre-show step and then has its
 * action registry restore its selection.
 */
package com.quarelia.pub;

import com.quarelia.PopupController;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class PopupShownHandler extends PopupController {
  
  final ActionRegistry owner;
  
  PopupShownHandler(ActionRegistry owner,JPopupMenu popup,JComponent target) {
    super(popup, target);
    this.owner = owner;
  }
  
  @Override
  protected void onBeforeShow(JPopupMenu p, JComponent t) {
    super.onBeforeShow(p, t);
    owner.restoreSelection();
  }

}
