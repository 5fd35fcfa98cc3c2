/*
 * Clears the navigator's active region and repaints, then starts a fade and stops the fade timer,
 * in that order.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class StopAnimationListener implements ActionListener {

  final MapNavigator owner;

  StopAnimationListener(MapNavigator owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.activeRegion = null;
    owner.repaint();
    owner.startFade();
    owner.fadeTimer.stop();
  }

}
