/*
 * Calls selectCurrentValue on the given SelectionMenuButton for every action event and ignores the
 * event's contents.
 */
package com.quarelia.standardviews;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener3 implements ActionListener {
   final SelectionMenuButton   button;

   RefreshActionListener3(SelectionMenuButton button) {
      this.button = button;
   }

   @Override
   public void actionPerformed(ActionEvent e) {
      button.selectCurrentValue();
   }
}
