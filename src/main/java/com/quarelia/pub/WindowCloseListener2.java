/*
 * Window listener that closes its item list panel when the window is being closed.
 */
package com.quarelia.pub;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class WindowCloseListener2 extends WindowAdapter {
  final ItemListPanel owner;

  WindowCloseListener2(ItemListPanel owner) {
    this.owner = owner;
  }

  public void windowClosing(WindowEvent evt) {
    owner.close();
  }
}
