/*
 * ActionListener that forwards every action to its toolbar's third button through doClick, so that
 * button's handlers fire.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonClickListener implements ActionListener {
  final ViewToolbar owner;
  ButtonClickListener(ViewToolbar owner) {
    this.owner = owner;
  }
  @Override
  public void actionPerformed(ActionEvent e) {
    owner.thirdButton.doClick();
  }
}
