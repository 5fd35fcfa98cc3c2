/*
 * Ties a supplied popup menu to a DefaultTextMenu so the menu is rebuilt before each showing;
 * scrolling keeps the inherited behaviour.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class DefaultTextPopupHandler 
extends PopupController {
  
  final DefaultTextMenu owner;
  
  DefaultTextPopupHandler(
      DefaultTextMenu owner, 
      JPopupMenu popupMenu,
      JComponent component) {
    
    super(popupMenu, component);
    this.owner = owner;
  }

  @Override
  protected void onBeforeShow(JPopupMenu popup, JComponent owner) {
    // The base onBeforeShow is not called here, so only the rebuild runs before showing.
    this.owner.rebuildMenu();
  }

  @Override
  protected void onScroll(JComponent owner) {
    super.onScroll(owner);
  }
}
