package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Closes the popup of a {@link ViewOptionsPanel2} (its close button), as {@link HideActionListener} does for a
 * {@link ViewOptionsPanel}.
 */
class CloseActionListener implements ActionListener {

  final ViewOptionsPanel2 owner;

  CloseActionListener(ViewOptionsPanel2 owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    owner.popupMenu.setVisible(false);
  }

}
