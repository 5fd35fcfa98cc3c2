/*
 * Copies the rich-text popup menu model's value and format to Clipboard2, wrapping the copy
 * between EditSession.begin on that model and finish on the returned session.
 */
package com.quarelia;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonActionListener3 implements ActionListener {

   final RichTextPopupMenu populator;

   ButtonActionListener3(RichTextPopupMenu populator) {
      this.populator = populator;
   }

   @Override
   public void actionPerformed(ActionEvent evt) {
      EditSession s = EditSession.begin(this.populator.model);
      Clipboard2.copy(this.populator.model.getValue(), this.populator.model.getFormat());
      s.finish();
   }
}
