/*
 * Its only effect is to make the owning view show its error.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunActionListener implements ActionListener {

  final StandardView2 owner;

  RunActionListener(StandardView2 owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    owner.showError();
  }
}
