/*
 * Action listener that, when fired, closes the popup tree view found for the editor popup menu
 * panel it holds.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PopupActionListener implements ActionListener
{
  final EditorPopupMenuPanel outer;

  PopupActionListener(EditorPopupMenuPanel outer) {
    this.outer = outer;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    ((PopupTreeView) EditorPopupMenuPanel.handlerFor(outer)).close();
  }
}
