/*
 * Forwards every button press to the FuzzyMatch it was built with and asks that target to edit its
 * text value.
 */
package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener {
   final FuzzyMatch target;

   ButtonListener(final FuzzyMatch target) {
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      this.target.editTextValue();
   }
}
