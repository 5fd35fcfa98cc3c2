/*
 * Makes the given panel non-focusable as soon as it loses keyboard focus, once attached as its
 * focus listener.
 */
package com.quarelia;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

import javax.swing.JPanel;

class FocusLossHandler extends FocusAdapter {
  FocusLossHandler(JPanel panel) {
    this.panel = panel;
  }
  final JPanel panel;
  @Override
  public void focusLost(FocusEvent event) {
    panel.setFocusable(false);
  }
}
