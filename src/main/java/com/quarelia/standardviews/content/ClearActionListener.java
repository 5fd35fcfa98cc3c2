/*
 * Clear-button handler: reaches the content panel through the bar and its setup, shows the minor
 * window, then pastes into the content holder.
 */
package com.quarelia.standardviews.content;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionListener implements ActionListener {
  final ButtonBar owner;

  ClearActionListener(ButtonBar owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    this.owner.owner.owner.showMinorWindow();
    this.owner.owner.owner.contentHolder.paste();
  }
}
