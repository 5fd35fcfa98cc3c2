/*
 * When its action fires, opens help by calling openHelp on the controller of the owning view
 * controls panel.
 */
package com.quarelia.standardviews.content;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LaunchActionListener implements ActionListener {
  final ViewControlsPanel owner;

  LaunchActionListener(ViewControlsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.controller.openHelp();
  }
}
