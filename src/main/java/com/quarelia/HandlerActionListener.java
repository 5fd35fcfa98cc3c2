/*
 * Calls resetState on the panel for every action event it receives; the event itself is not read.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HandlerActionListener implements ActionListener {

  final ExpandablePanel handler;

  HandlerActionListener(ExpandablePanel handler) {
    this.handler = handler;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.handler.resetState();
  }
}
