/*
 * Text field that paints a gray italic hint while it is empty, unfocused and enabled, and repaints
 * on focus changes so the hint shows or clears. The static block unpacks its two strings once:
 * toString returns the first, and the second is looked up through Messages.get for the hint.
 */
package com.quarelia;

import java.awt.Color;
import java.awt.Font;

import com.quarelia.pub.ComponentPresenter;

class LookupEditorField
extends IValidatedTextField
{
   private static final String[] strings3;

   LookupEditorField() {
      this.addFocusListener(new RepaintOnFocusListener(this));
      ComponentPresenter.showFor(this);
   }

   @Override
   public void paintComponent(java.awt.Graphics g) {
      super.paintComponent(g);
      if (this.hasFocus() || this.getText().length() > 0 || !this.isEnabled() || this.getParent() != null && !this.getParent().isEnabled()) {
         return;
   }
      g.setColor(Color.gray);
      g.setFont(this.getFont().deriveFont(Font.ITALIC));
      RenderHints2.applyHints((java.awt.Graphics2D)g, true, false, false);
      // The baseline centres the text vertically: with height 24, font height 16 and ascent 12, y
      // is 12 + (24 - 16) / 2 = 16.
      g.drawString(com.quarelia.util.Messages.get(strings3[1]), 1, g.getFontMetrics().getAscent() + (this.getHeight() - g.getFontMetrics().getHeight()) / 2);
   }

   @Override
   public void setText(String text) {
      // Skipping equal text avoids needless document events for the field's listeners.
      if (this.getText().equals(text)) {
         return;
      }
      super.setText(text);
   }

   @Override
   public void setBorder(javax.swing.border.Border border) {
   }

   @Override
   public String toString() {
      return com.quarelia.LookupEditorField.strings3[0];
   }
   // XOR-decodes one obfuscated string constant
   private static String decode(String s) {
      char[] array = s.toCharArray();
      int n = 0;
      // The do-while reads index 0 before its test, so the input must be non-empty.
      do {
         array[n] ^= (char)(85 ^ (n % 7 == 0 ? 50 : (n % 7 == 1 ? 63 : (n % 7 == 2 ? 53 : (n % 7 == 3 ? 109 : (n % 7 == 4 ? 50 : (n % 7 == 5 ? 103 : 34)))))));
         ++n;
      } while (n < array.length);
      return new String(array).intern();
   }
   static {
      String[] str = new String[2];
      // each packed chunk is preceded by its length, except the first one
      String packed = "";
      int count = 0;
      int pos = -1;
      int length = 28;
      if (packed.length() > 0) while (true) {
         ++pos;
         str[count++] = decode(packed.substring(pos, pos + length));
         pos += length;
         if (pos >= packed.length()) {
            break;
         }
         length = packed.charAt(pos);
      }
      strings3 = str;
   }
}
