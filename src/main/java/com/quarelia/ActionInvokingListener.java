/*
 * Forwards each action event to the action currently held by the ButtonFactory2 owner, and does
 * nothing while the owner holds none.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionInvokingListener implements ActionListener {

  public void actionPerformed(ActionEvent e) {
    if (owner.getAction() == null)
      return;
    owner.getAction().invoke();
  }

  ActionInvokingListener(ButtonFactory2 buttonFactory2) {
    owner = buttonFactory2;
  }

  final ButtonFactory2 owner;

}
