/*
 * Adapts Swing action events to the manager: each actionPerformed call runs target.execute and
 * ignores the event itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionDelegate2 implements ActionListener {

  final Manager target;

  ActionDelegate2(Manager target) {
    this.target = target;
  }

  public void actionPerformed(ActionEvent e) {
    target.execute();
  }

}
