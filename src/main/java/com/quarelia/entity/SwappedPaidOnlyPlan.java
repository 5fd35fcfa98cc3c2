/*
 * Describes a PAID_ONLY route option whose labels are built by the static initializer; unlike
 * PaidOnlyPlan, the name is the second label and the description the first.
 */
package com.quarelia.entity;

class SwappedPaidOnlyPlan implements RouteOptions {
   private static final String[] labels;

   static {
      // decodes the packed label strings, each segment prefixed by its length
      String[] result = new String[2];
      int count = 0;
      String packed = "";
      int packedLength = packed.length();
      // The char's numeric value, not a digit, is the length of the first segment.
      char segmentLength = ';';
      int pos = -1;
      if (packedLength > 0) while (true) {
         pos++;
         // Each pass copies one segment, XORs each char with key ^ mask, and interns the result
         // into the next slot.
         char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
         int index = 0;
         int key = 20;
         do {
            int mask;
            // Masks repeat with period seven, indexed from each segment's start.
            switch (index % 7) {
               case 0:
                  mask = 36;
                  break;
               case 1:
                  mask = 26;
                  break;
               case 2:
                  mask = 90;
                  break;
               case 3:
                  mask = 91;
                  break;
               case 4:
                  mask = 82;
                  break;
               case 5:
                  mask = 90;
                  break;
               default:
                  mask = 20;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (key ^ mask));
            index++;
         } while (index < chars.length);
         result[count++] = new String(chars).intern();
         // Moving pos past the segment lands on the next length char, which the pos++ at the loop
         // top then skips.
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
      return labels[1];
   }

   @Override
   public String getDescription() {
      return labels[0];
   }
}
