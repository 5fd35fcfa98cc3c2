/*
 * Any action from the source this listener is attached to asks the standard views panel to show
 * its main window.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener implements ActionListener {

  final StandardViewsPanel panel;

  ButtonActionListener(final StandardViewsPanel jPanel0) {
    panel = jPanel0;
  }

  @Override
  public void actionPerformed(final ActionEvent event) {
    panel.showMainWindow();
  }

}
