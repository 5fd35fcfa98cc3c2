package com.quarelia.util;

public class LocalizedException extends ContextualIOException {
   
   private static final String messageKey;
   
   public LocalizedException(final String detail) {
      super(MessageFormatter.format(messageKey), detail);
   }
   
   static {
      messageKey = decode("", 114);
   }
   
   // Decodes an obfuscated string constant
   private static String decode(final String encoded, final int key) {
      final char[] chars = encoded.toCharArray();
      int i = 0;
      do {
         final int mask;
         switch (i % 7) {
            case 0:
               mask = 109;
               break;
            case 1:
               mask = 117;
               break;
            case 2:
               mask = 60;
               break;
            case 3:
               mask = 23;
               break;
            case 4:
               mask = 32;
               break;
            case 5:
               mask = 120;
               break;
            default:
               mask = 55;
               break;
         }
         chars[i] = (char) (chars[i] ^ (key ^ mask));
         i++;
      } while (i < chars.length);
      return new String(chars).intern();
   }
   
}
