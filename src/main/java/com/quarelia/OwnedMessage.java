/*
 * Text source tied to a ViewOptionsPanel that never yields text: format always throws a
 * CodedException carrying a message decoded once at class load, isComplete reports false and
 * isActive reports true.
 */
package com.quarelia;

import com.quarelia.util.CodedException;
import com.quarelia.util.TextSource;
import com.quarelia.util.WrappedException;

class OwnedMessage implements TextSource {
   final ViewOptionsPanel owner;
   private static final String message;

   OwnedMessage(ViewOptionsPanel owner) {
      this.owner = owner;
   }

   @Override
   public String format(boolean selectable) throws WrappedException {
      throw new CodedException(message);
   }

   @Override
   public boolean isComplete() {
      return false;
   }

   @Override
   public boolean isActive() {
      return true;
   }

   // The message is stored XOR-encoded.
   private static String decode(String text, int key) {
      char[] chars = text.toCharArray();
      int i = 0;
      if (chars.length != 0) do {
         chars[i] = (char) (chars[i] ^ (key ^ mask(i)));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }

   /**
    * Returns a fixed value for the position modulo 7, so positions 0, 7, 14 and so on get the same
    * mask.
    */
   private static int mask(int index) {
      switch (index % 7) {
         case 0:
            return 108;
         case 1:
            return 104;
         case 2:
            return 108;
         case 3:
            return 81;
         case 4:
            return 94;
         case 5:
            return 38;
         default:
            return 36;
      }
   }

   static {
      message = decode("", 99);

   }
}
