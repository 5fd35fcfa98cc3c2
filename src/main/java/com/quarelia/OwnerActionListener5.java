/*
 * Relays each action event to the owning Job2 by calling its handleAction method.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the owner.
 */
class OwnerActionListener5 implements ActionListener {

  OwnerActionListener5(Job2 owner) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    // The event is not passed on, since handleAction takes no arguments.
    owner.handleAction();
  }
  final Job2 owner;


}
