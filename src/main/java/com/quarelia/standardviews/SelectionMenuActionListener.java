/*
 * Passes every action event to the owning SelectionMenuView by calling confirmLeft; the event
 * itself is ignored.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SelectionMenuActionListener implements ActionListener {
   
   final SelectionMenuView owner;
   SelectionMenuActionListener( SelectionMenuView owner2 ) {
      owner = owner2;
   }
   public void actionPerformed(ActionEvent e) {
      owner.confirmLeft();
   }
}
