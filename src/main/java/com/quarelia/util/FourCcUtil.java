package com.quarelia.util;

public final class FourCcUtil {

   /**
    * FourCcUtil manages FOURCC-related methods.
    */

   /**
    * Format the four bytes of a value as decimal numbers, high byte first.
    *
    * @param n value
    * @return the four byte values written one after another
    */
   public static String toDottedQuad(final int n) {

      return new StringBuilder()
         .append((n >>> 0x18) & 0xFF)
         .append((n >>> 0x10) & 0xFF)
         .append((n >>> 0x08) & 0xFF)
         .append((n >>> 0x00) & 0xFF)
         .toString();
   }

   /**
    * Format the code of a packet as {@link #toDottedQuad(int)} does.
    *
    * @param n4cc packet, may be null (treated as 0)
    * @return string form of the code
    */
   public static String toDottedQuad(final NtpPacket n4cc) {

      return FourCcUtil.toDottedQuad(
         (n4cc == null) ? 0 : n4cc.getPrecision());
   }

   /**
    * Decode a string according FOURCC notation.
    *
    * @param n4cc packet
    * @return string for FOURCC, empty if there is none or it is not made of letters and digits
    */
   public static String fourCcToString(final NtpPacket n4cc) {

      final String[] guard = NtpTimestamp.getGuard();

      if (n4cc == null) {
         return "";
      }

      final int w = n4cc.getPrecision();

      if (w == 0) {
         return "";
      }

      final StringBuilder sb = new StringBuilder(4);

      for (int p = 24; p >= 0; p -= 8) {

         final char c = (char) ((w >>> p) & 0xFF);

         if (c == 0) {
            break;
         }

         if (!Character.isLetterOrDigit(c)) {
            return "";
         }

         sb.append(c);

         if (guard == null) {
            break;
         }
      }

      return sb.toString();
   }

   /**
    * FOURCC type names, decoded when the class is loaded.
    */
   private static final String[] names;

   static {

      final String[] decoded = new String[9];
      int count = 0;
      final String[] blocks = { "", "" };

      for (int pass = 0; pass < blocks.length; pass++) {

         final String block = blocks[pass];
         final int key = (pass == 0) ? 126 : 120;
         // each further chunk is preceded by its length; the first length is fixed
         int chunkLength = (pass == 0) ? 7 : 6;
         int pos = 0;

         while (!block.isEmpty()) {

            final char[] chars = block.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;

            do {
               final int mask;

               switch (j % 7) {
                  case 0:
                     mask = 104;
                     break;
                  case 1:
                     mask = 54;
                     break;
                  case 2:
                     mask = 31;
                     break;
                  case 3:
                     mask = 98;
                     break;
                  case 4:
                     mask = 39;
                     break;
                  case 5:
                     mask = 22;
                     break;
                  default:
                     mask = 24;
                     break;
               }

               chars[j] = (char) (chars[j] ^ (key ^ mask));
               j++;
            } while (j < chars.length);

            decoded[count++] = new String(chars).intern();
            pos += chunkLength;

            if (pos >= block.length()) {
               break;
            }

            chunkLength = block.charAt(pos);
            pos++;
         }
      }

      names = decoded;
   }

   /**
    * Return a string representation of a FOURCC type name.
    *
    * @param t type number
    * @return string
    */
   public static String typeName(final int t) {

      switch (t) {
         case 0:
            return names[1];
         case 1:
            return names[3];
         case 2:
            return names[5];
         case 3:
            return names[4];
         case 4:
            return names[7];
         case 5:
            return names[2];
         case 6:
            return names[0];
         case 7:
            return names[6];
         default:
            return names[8];
      }
   }
}
