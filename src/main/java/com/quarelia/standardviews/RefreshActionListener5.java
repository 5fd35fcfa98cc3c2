/*
 * Action handler that makes the owning link options dialog update its controls whenever the action
 * fires.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener5 implements ActionListener {

  final LinkOptionsDialog owner;

  RefreshActionListener5(LinkOptionsDialog owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    owner.updateControls();
  }

}
