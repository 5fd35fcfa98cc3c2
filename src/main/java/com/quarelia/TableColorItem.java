/*
 * A color menu entry that stores the chosen color for the TABLE tag of the host model's target,
 * passing null for a ColorIcon.
 */
package com.quarelia;

import java.awt.Color;

import javax.swing.text.html.HTML;

class TableColorItem extends ColorMenu {
   final RichTextPopupMenu host;

   TableColorItem(RichTextPopupMenu host, String text) {
      super(text);
      this.host = host;
   }

   @Override
   protected void onColorChanged(Color color) {
      Clipboard2.storeForTag(this.host.model.getTarget(), HTML.Tag.TABLE, color instanceof ColorIcon ? null : color);
   }
}
