/*
 * Handles a menu action for its StandardViewMenu3 owner. If the owner's view holds a
 * StandardView6, it calls insertItem. Otherwise it shows a message dialog whose two texts come
 * from the class's string table through Messages.lookup. The static initializer builds that table
 * once, when the class loads.
 */
package com.quarelia.standardviews;

import com.quarelia.MessageDialogs;
import com.quarelia.util.Messages;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RunOrWarnListener implements ActionListener {
   public void actionPerformed(final ActionEvent event) {
      // Any other standard view type, including null, only gets the message and nothing is
      // inserted.
      if (!(owner.view.getStandardView() instanceof StandardView6)) {
         MessageDialogs.showMessage(owner.view, Messages.lookup(RunOrWarnListener.strings[1]), Messages.lookup(RunOrWarnListener.strings[0]));
         return;
      }
      owner.insertItem();
   }

   RunOrWarnListener(final StandardViewMenu3 owner) {
      this.owner = owner;
   }

   final StandardViewMenu3 owner;
   private static final String[] strings;

   static {
      // Decodes the packed string table: each segment is followed by the length of the next one.
      final String[] decoded = new String[2];
      int count = 0;
      final String packed = "";
      final int packedLength = "".length();
      char segmentLength = '$';
      int offset = -1;
      if (packed.length() != 0) while (true) {
         offset++;
         final char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
         int index = 0;
         do {
            final int mask;
            switch (index % 7) {
            case 0:
               mask = 103;
               break;
            case 1:
               mask = 77;
               break;
            case 2:
               mask = 84;
               break;
            case 3:
               mask = 79;
               break;
            case 4:
               mask = 100;
               break;
            case 5:
               mask = 20;
               break;
            default:
               mask = 63;
               break;
            }
            // Each character is XORed with 126 combined with a key picked by its position modulo
            // 7, so the key pattern repeats every seven characters.
            chars[index] = (char) (chars[index] ^ (126 ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         offset += segmentLength;
         if (offset >= packedLength) {
            break;
         }
         // The character after each segment gives the length of the next one; the increment at the
         // top of the loop moves offset past it.
         segmentLength = packed.charAt(offset);
      }
      strings = decoded;
   }
}
