package com.quarelia;

import java.awt.Color;

class ForegroundColorItem extends ColorMenu {
   final ColorHost host;

   ForegroundColorItem(ColorHost host, String text) {
      super(text);
      this.host = host;
   }

   @Override
   protected void onColorChanged(Color color) {
      Clipboard2.store(this.host.model.getTarget(), color instanceof ColorIcon ? null : color);
   }
}
