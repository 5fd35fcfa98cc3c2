/*
 * When the window opens, asks the owning form panel to request its initial focus.
 */
package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowOpenHandler extends WindowAdapter {
  final DataSourceFormPanel owner;

  WindowOpenHandler(final DataSourceFormPanel owner) {
    this.owner = owner;
  }

  @Override
  public void windowOpened(final WindowEvent e) {
    this.owner.requestInitialFocus();
  }
}
