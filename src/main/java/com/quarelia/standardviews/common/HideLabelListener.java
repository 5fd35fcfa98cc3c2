/*
 * On mouse release, unlocks the zoom popup window, lets it recompute its location, and then hides
 * the label.
 */
package com.quarelia.standardviews.common;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

class HideLabelListener extends MouseAdapter {
  final JLabel label;
  final ZoomPopupWindow window;

  HideLabelListener(final ZoomPopupWindow window, final JLabel label) {
    this.window = window;
    this.label = label;
  }

  @Override
  public void mouseReleased(final MouseEvent e) {
    window.locked = false;
    window.updateLocation();
    label.setVisible(false);
  }
}
