/*
 * Builds a popup holding one submenu made from an option group, placed in a SafePopupMenu;
 * hidePending is set at construction, before any popup is created.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ContextMenuHandler 
extends PopupController {
  
  final OptionGroup menuSource;
  
  ContextMenuHandler(
      OptionGroup menuSource, 
      JComponent owner) {
    
    super(owner);
    this.menuSource = menuSource;
    this.hidePending = true;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    JPopupMenu ret = new SafePopupMenu();
    ret.add(OptionGroup.buildSubMenu(menuSource));
    return ret;
  }
}
