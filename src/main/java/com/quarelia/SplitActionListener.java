/*
 * Removes its panel from the split container when the action fires, unless the panel is a view
 * context reporting itself not removable.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SplitActionListener implements ActionListener {
  final SplitContainer handler;
  final Handler action;

  SplitActionListener(SplitContainer handler, Handler action) {
    this.handler = handler;
    this.action = action;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    if (action instanceof ViewContext2 && !((ViewContext2) action).isRemovable()) return;
    handler.removePanel(action, true);
  }
}
