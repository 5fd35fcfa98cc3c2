package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonListener implements ActionListener {
   final FilterPanel target;

   ButtonListener(final FilterPanel target) {
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      this.target.editTextValue();
   }
}
