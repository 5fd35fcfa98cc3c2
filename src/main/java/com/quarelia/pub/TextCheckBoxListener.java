package com.quarelia.pub;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Listens to the text check box of a {@link FuzzyMatch}: the button that edits the text is shown only while the
 * check box is ticked.
 */
class TextCheckBoxListener implements ActionListener {

   final FuzzyMatch target;

   TextCheckBoxListener(final FuzzyMatch target) {
      this.target = target;
   }

   @Override
   public void actionPerformed(final ActionEvent e) {
      this.target.syncTextButton();
   }
}
