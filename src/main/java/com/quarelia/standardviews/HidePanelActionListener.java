/*
 * Action handler that hides the popup menu held by the owning menu component whenever the action
 * fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HidePanelActionListener implements ActionListener {

  final StandardViewMenu4 owner;

  HidePanelActionListener(StandardViewMenu4 owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    owner.popupMenu.setVisible(false);
  }

}
