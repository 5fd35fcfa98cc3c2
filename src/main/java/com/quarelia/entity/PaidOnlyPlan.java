/*
 * Describes a route option whose access level is always PAID_ONLY, with its name and description
 * read from a two-entry label table built once in the static initializer.
 */
package com.quarelia.entity;

class PaidOnlyPlan implements RouteOptions {
   private static final String[] labels;

   static {
      // decodes the packed label strings, each segment prefixed by its length
      String[] result = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // Each segment length is the numeric value of a char, not a digit, and this one sizes the
      // first segment.
      char segmentLength = '1';
      // Starting at -1 lets the pos++ at the loop top land on the first segment and, later, step
      // past each length char.
      int pos = -1;
      if (packedLength > 0) while (true) {
         pos++;
         char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
         int index = 0;
         int key = 23;
         do {
            int mask;
            // The mask cycles every seven chars from the start of each segment and is combined
            // with a fixed key.
            switch (index % 7) {
               case 0:
                  mask = 94;
                  break;
               case 1:
                  mask = 61;
                  break;
               case 2:
                  mask = 106;
                  break;
               case 3:
                  mask = 8;
                  break;
               case 4:
                  mask = 121;
                  break;
               case 5:
                  mask = 7;
                  break;
               default:
                  mask = 77;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         result[count++] = new String(chars).intern();
         // Stops once pos reaches the end; otherwise the char at pos gives the next segment's
         // length.
         if ((pos += segmentLength) >= packedLength) {
            break;
         }
         segmentLength = packed.charAt(pos);
      }
      labels = result;
   }

   @Override
   public AccessLevel getSettings() {
      return AccessLevel.PAID_ONLY;
   }
   
   @Override
   public String getName3() {
      return labels[0];
   }

   @Override
   public String getDescription() {
      return labels[1];
   }
}
