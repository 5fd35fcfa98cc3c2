/*
 * Window listener that hands a window-closing request to the PreferencesPanel's close method.
 */
package com.quarelia;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

class DialogCloseAdapter extends WindowAdapter {
  final PreferencesPanel owner;

  DialogCloseAdapter(final PreferencesPanel owner) {
    this.owner = owner;
  }

  @Override
  public void windowClosing(WindowEvent e) {
    owner.close();
  }
}
