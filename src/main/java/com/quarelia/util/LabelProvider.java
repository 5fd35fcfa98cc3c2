package com.quarelia.util;

class LabelProvider extends ThreePartName {
   final Owner2 owner;
   LabelProvider(final Owner2 owner) {
      this.owner = owner;
   }
   @Override
   public String getPrimary() {
      return com.quarelia.util.Messages.translate(messages[1]);
   }
   @Override
   public String getSecondary() {
      return com.quarelia.util.Messages.translate(messages[2]);
   }
   @Override
   public String getTertiary() {
      return (messages[0]);
   }

   private final static String messages[];

   static {
      // Decodes the messages.
      final String[] decoded = new String[3];
      int count = 0;
      final String encoded = "";
      final int encodedLength = encoded.length();
      int partLength = '\u0003';
      int pos = -1;
      while (!encoded.isEmpty()) {
         pos++;
         final char[] chars = encoded.substring(pos, pos + partLength).toCharArray();
         int j = 0;
         do {
            final int mask;
            switch (j % 7) {
               case 0: mask = 8; break;
               case 1: mask = 106; break;
               case 2: mask = 47; break;
               case 3: mask = 39; break;
               case 4: mask = 77; break;
               case 5: mask = 101; break;
               default: mask = 79; break;
            }
            chars[j] = (char)(chars[j] ^ (19 ^ mask));
            j++;
         } while (j < chars.length);
         decoded[count++] = new String(chars).intern();
         pos += partLength;
         if (pos >= encodedLength) {
            break;
         }
         partLength = encoded.charAt(pos);
      }
      messages = decoded;
   }
}
