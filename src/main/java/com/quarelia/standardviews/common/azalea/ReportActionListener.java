/*
 * Debug action that, when fired, dumps the shared view through ObjectDescriber and then writes
 * three lines from a static message table to standard error. The table is built once at class load
 * by cutting a packed string into length-prefixed chunks and unmasking each chunk.
 */
package com.quarelia.standardviews.common.azalea;

import com.quarelia.util.ObjectDescriber;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("all")
class ReportActionListener implements ActionListener
{
   final SharedView layout;
   final LayoutSettingsPanel owner;

   ReportActionListener(final LayoutSettingsPanel owner, final SharedView layout)
   {
      this.owner = owner;
      this.layout = layout;
   }

   @Override
   public void actionPerformed(final ActionEvent e)
   {
      ObjectDescriber.dump(layout);
      // The entries print in the order 1, 0, 2, not in index order.
      System.err.println(ReportActionListener.messages[1]);
      System.err.println(ReportActionListener.messages[0]);
      System.err.println(ReportActionListener.messages[2]);
   }

   private static final String[] messages;
   static
   {
      // Decodes the message table from a length-prefixed string.
      final String[] strings = new String[3];
      int count = 0;
      final String string = "";
      final int length = string.length();
      int character = 'f';
      int z = -1;

      if (string.length() != 0) while( true )
      {
         ++z;
         final char[] value = string.substring(z, z + character).toCharArray();
         int position = 0;

         do
         {
            final int i$ = position % 7;
            final int mask = (i$ == 0) ? 82 : (i$ == 1) ? 80 : (i$ == 2) ? 76 : (i$ == 3) ? 83 : (i$ == 4) ? 55 : (i$ == 5) ? 41 : 63;
            // The mask cycles through seven values by position modulo 7, and each of these values
            // is XORed with 63 before it is applied to the character.
            value[position] = (char)(value[position] ^ (63 ^ mask));
            position++;
         }
         while( position < value.length );

         strings[count++] = new String(value).intern();

         // The character at the new offset gives the length of the next chunk, and the loop ends
         // once the offset reaches the string length.
         z = z + character;
         if( z >= length )
            break;

         character = string.charAt(z);
      }
      messages = strings;
   }
}
