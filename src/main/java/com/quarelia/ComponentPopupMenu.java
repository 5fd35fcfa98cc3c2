/*
 * Provides a popup controller for a parent component whose menu is built by the owner whenever the
 * base class calls createPopupMenu.
 */
package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ComponentPopupMenu extends PopupController {
  final PopupMenuOwner owner;

  ComponentPopupMenu(PopupMenuOwner owner, JComponent parent) {
    super(parent);
    this.owner = owner;
    // Sets the inherited hidePending flag as soon as the controller is created.
    this.hidePending = true;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    return owner.buildMenu();
  }
}
