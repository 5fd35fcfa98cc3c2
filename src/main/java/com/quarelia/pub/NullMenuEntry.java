package com.quarelia.pub;

import com.quarelia.AbstractMenuAction;

import javax.swing.JMenuItem;

/**
 * A menu action that is never available and creates no menu item.
 */
class NullMenuEntry extends AbstractMenuAction {

  NullMenuEntry(String id, String baseText) {
    super(id, baseText);
  }

  @Override
  protected JMenuItem buildItem(String text) {
    return null;
  }

  @Override
  protected boolean isAvailable() {
    return false;
  }

}
