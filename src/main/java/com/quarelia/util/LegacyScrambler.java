package com.quarelia.util;

/**
 * Legacy password-based stream scrambler.
 */
@Deprecated
public class LegacyScrambler extends PbeCipherStreams {
   private static final String name;
   private static final String strings[];
   private static final short LEGACY_ID = 5151;
	
   @Override
   protected void prepare(final boolean encrypt) throws Exception {
      initPassword(strings[1]);
   }
   @Override
   protected short getVersion() {
      return LEGACY_ID;
   }
   @Override
   public StreamCodec2 copy() {
      return new LegacyScrambler();
   }
   static {
      final String[] decoded = new String[2];
      int n = 0;
      final String packed = "";
      final int length = packed.length();
      char chunkLen = '\u000f';
      int pos = -1;
      while (!packed.isEmpty()) {
         pos++;
         final char[] chars = packed.substring(pos, pos + chunkLen).toCharArray();
         int j = 0;
         do {
            int salt;
            switch (j % 7) {
               case 0: salt = 101; break;
               case 1: salt = 77; break;
               case 2: salt = 67; break;
               case 3: salt = 9; break;
               case 4: salt = 61; break;
               case 5: salt = 79; break;
               default: salt = 25; break;
            }
            chars[j] = (char) (chars[j] ^ (42 ^ salt));
            j++;
         } while (j < chars.length);
         decoded[n++] = new String(chars).intern();
         if ((pos += chunkLen) >= length) {
            break;
         }
         chunkLen = packed.charAt(pos);
      }
      strings = decoded;
      name = strings[0];
   }
}
