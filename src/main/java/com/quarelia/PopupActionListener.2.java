package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupActionListener implements ActionListener {
  final PopupOwner owner;

  PopupActionListener(PopupOwner owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.controller.refresh();
  }
}
