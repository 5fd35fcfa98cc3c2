/*
 * A color menu entry that stores the chosen color through Clipboard2 for the host model's target,
 * passing null for a ColorIcon.
 */
package com.quarelia;

import java.awt.Color;

class ForegroundColorItem extends ColorMenu {
   final RichTextPopupMenu host;

   ForegroundColorItem(RichTextPopupMenu host, String text) {
      super(text);
      this.host = host;
   }

   @Override
   protected void onColorChanged(Color color) {
      Clipboard2.store(this.host.model.getTarget(), color instanceof ColorIcon ? null : color);
   }
}
