package com.quarelia.standardviews.common.azalea;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/**
 * An action that exists only to respond to and callback to SelectionMouseHandler
 *
 */
class DelegatingAction extends AbstractAction {
  final SelectionMouseHandler target;
  DelegatingAction(SelectionMouseHandler target) {
    this.target = target;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    target.cancelDrag();
  }
}
