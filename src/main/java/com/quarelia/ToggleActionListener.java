package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Switches the panel to compact mode on every action, whatever the event; it never switches it
 * back.
 */
class ToggleActionListener implements ActionListener {

  final CompactPanel panel;

ToggleActionListener(final CompactPanel panel) {
    this.panel = panel;
  }

  @Override
  public void actionPerformed(final ActionEvent ev) {
    this.panel.setCompact(true);
  }

}
