package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

/**
 * Popup controller that has the source field's tab set build the menu for that field each time the
 * popup is created; hidePending starts out true.
 */
class ActionMenuPopup extends PopupController {

  final SnapshotTabField source;

  ActionMenuPopup(final SnapshotTabField source, final JComponent target) {
    super(target);
    this.hidePending = true;

    this.source = source;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    return this.source.tabs.buildMenu(this.source);
  }

}
