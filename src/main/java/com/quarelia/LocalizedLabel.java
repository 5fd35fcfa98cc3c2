/*
 * Builds a message key once in the static initializer by XOR-decoding a literal; toString looks
 * that key up through Messages on every call rather than caching the text.
 */
package com.quarelia;

import com.quarelia.util.Messages;

class LocalizedLabel {
   private static final String MESSAGE_KEY;

   static {
      // the key is stored XOR-encoded
      char[] chars = "".toCharArray();
      int length = chars.length;
      int index = 0;
      // The guard skips the do-while for an empty array, which would otherwise index past the end.
      if (chars.length != 0) do {
         int key;
         switch (index % 7) {
            case 0:
               key = 121;
               break;
            case 1:
               key = 117;
               break;
            case 2:
               key = 117;
               break;
            case 3:
               key = 27;
               break;
            case 4:
               key = 96;
               break;
            case 5:
               key = 16;
               break;
            default:
               key = 79;
               break;
         }
         // The key cycles with period 7, so characters 0 and 7 share one key; each is XORed with
         // 61 ^ key.
         chars[index] = (char)(chars[index] ^ (61 ^ key));
         index++;
      } while (index < length);
      // Interning makes the key share the JVM's string pool instance.
      MESSAGE_KEY = new String(chars).intern();
   }

   LocalizedLabel() {
   }

   @Override
   public String toString() {
      return Messages.getString(MESSAGE_KEY);
   }
}
