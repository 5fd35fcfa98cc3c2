package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener5 implements ActionListener {

  final DisplaySettingsPanel owner;

  RefreshActionListener5(DisplaySettingsPanel owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent ev) {
    owner.updateControls();
  }

}
