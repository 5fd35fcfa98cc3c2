/*
 * Links a DatePanel to a supplied popup menu: after the base behaviour runs, the panel prepares
 * its menu just before the popup shows and resets it after a scroll.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DatePanelPopupHandler 
extends PopupController {
  
  final DatePanel owner;
  
  DatePanelPopupHandler(
      DatePanel owner, 
      JPopupMenu popupMenu, 
      JComponent component) {
    super(popupMenu, component);
    this.owner = owner;
  }

  @Override
  protected void onBeforeShow(JPopupMenu popup, JComponent owner) {
    super.onBeforeShow(popup, owner);
    this.owner.prepareMenu();
  }
  
  @Override
  protected void onScroll(JComponent owner) {
    super.onScroll(owner);
    this.owner.resetMenu();
  }
}
