/*
 * Filename filter that accepts a file when its name begins with a fixed prefix, which is unmasked
 * once when the class loads.
 */
package com.quarelia.pub;

import java.io.File;
import java.io.FilenameFilter;

class PrefixFilter implements FilenameFilter {
   @Override
   public boolean accept(File dir, String name) {
      // Case-sensitive match on the bare name; the directory argument is ignored.
      return name.startsWith(prefix);
   }

   private static final String prefix;

   // Unmasks the stored prefix at class load.
   static {
      char[] chars = "".toCharArray();
      int index = 0;
      if (chars.length > 0) do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 95;
               break;
            case 1:
               mask = 29;
               break;
            case 2:
               mask = 65;
               break;
            case 3:
               mask = 38;
               break;
            case 4:
               mask = 60;
               break;
            case 5:
               mask = 30;
               break;
            default:
               mask = 74;
               break;
         }
         // Each character is XORed with 82 combined with a mask that cycles through seven values
         // by position, index mod 7.
         chars[index] = (char) (chars[index] ^ (82 ^ mask));
         index++;
      } while (index < chars.length);
      prefix = new String(chars).intern();
   }
}
