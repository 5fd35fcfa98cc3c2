/*
 * Controls a drop-down popup for a DropDownComponent: the popup may show only while the component
 * is active, the component lays the popup out before it shows, and after a scroll the component
 * re-attaches the owner and refreshes.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DropDownPopupHandler 
extends PopupController {

  final DropDownComponent owner;
  
  DropDownPopupHandler(
      DropDownComponent owner, 
      JPopupMenu popupMenu, 
      JComponent component) {
    super(popupMenu, component);
    this.owner = owner;
  }
  
  @Override
  protected void onBeforeShow(JPopupMenu popup, 
                              JComponent owner) {
    super.onBeforeShow(popup, owner);
    this.owner.layoutPopup(popup, owner);
  }

  @Override
  protected boolean canShow(JComponent owner) {
    // Short-circuits, so isActive is asked only when the base check passes.
    return super.canShow(owner) 
        && this.owner.isActive();
  }
  
  @Override
  protected void onScroll(JComponent owner) {
    super.onScroll(owner);
    this.owner.attachComponent(owner);
    this.owner.refresh();
  }
}
