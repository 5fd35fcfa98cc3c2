/*
 * Action handler that hides the popup menu held by the owning options panel whenever the action
 * fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HideActionListener implements ActionListener {

  final ViewOptionsPanel owner;

  HideActionListener(ViewOptionsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    owner.popupMenu.setVisible(false);
  }

}
