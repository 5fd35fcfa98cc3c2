/*
 * Takes its popup menu from a MenuSource's menu whenever one is created, and sets hidePending at
 * construction.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class MenuSourcePopupHandler 
extends PopupController {
  
  final MenuSource source;
  
  MenuSourcePopupHandler(
      MenuSource source,
      JComponent owner) {
    
    super(owner);
    this.source = source;
    this.hidePending = true;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    return source.getMenu().getPopupMenu();
  }
}
