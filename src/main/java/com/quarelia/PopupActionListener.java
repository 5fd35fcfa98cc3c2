package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupActionListener implements ActionListener
{
  final EditorPopupMenuPanel outer;

  final PopupOwner owner;

  PopupActionListener(EditorPopupMenuPanel outer) {
    this.outer = outer;
    this.owner = null;
  }

  PopupActionListener(PopupOwner owner) {
    this.outer = null;
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (outer == null) {
      owner.controller.refresh();
      return;
    }
    ((PopupTreeView) EditorPopupMenuPanel.handlerFor(outer)).close();
  }
}
