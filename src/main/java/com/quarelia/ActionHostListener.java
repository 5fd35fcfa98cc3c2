/*
 * Forwards every action event to the owner's activate method and ignores the event object itself.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionHostListener implements ActionListener {
  final ActionHost owner;

  ActionHostListener( ActionHost owner ) {
    this.owner = owner;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    this.owner.activate();
  }
}
