/*
 * Forwards every action event to the owner's action by calling its perform method, ignoring the
 * event's contents.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PerformActionListener implements ActionListener {

   final ActionOwner owner;


   PerformActionListener(ActionOwner owner) {
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      this.owner.action.perform();
   }
}
