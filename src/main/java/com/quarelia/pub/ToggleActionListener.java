/*
 * Docks a minor window through its dock host whenever the action fires.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToggleActionListener implements ActionListener {
  
  final MinorWindow window;
  final ViewToolbar view;
  
  ToggleActionListener(ViewToolbar view,MinorWindow window) {
    this.view = view;
    this.window = window;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    // The third argument is true only when the view's settings report they are not busy.
    window.dockHost.setDocked(window,true,!view.getSettings().isBusy());
  }
  
}
