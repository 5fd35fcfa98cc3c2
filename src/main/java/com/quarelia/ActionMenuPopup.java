package com.quarelia;

import javax.swing.JComponent;
import javax.swing.JPopupMenu;

class ActionMenuPopup extends PopupController {

  final TabHeader source;

  ActionMenuPopup(final TabHeader source, final JComponent target) {
    super(target);
    this.hidePending = true;

    this.source = source;
  }

  @Override
  protected JPopupMenu createPopupMenu() {
    return this.source.tabs.buildMenu(this.source);
  }

}
