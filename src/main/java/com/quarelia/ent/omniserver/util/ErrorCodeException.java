/*
 * Builds a ContextualIOException whose message is fixed when it is constructed. The two long codes
 * are each rendered with the user locale's compact byte-size formatter and inserted into a message
 * format that is prepared once, when the class loads. A separate static default message is shared
 * through its getter and setter, and TempFileCreator uses both.
 */
package com.quarelia.ent.omniserver.util;

import com.quarelia.util.ContextualIOException;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.Messages;

public class ErrorCodeException extends ContextualIOException {

   /**
    * Shared by all threads and instances; the static block below makes it non-null when the class
    * loads.
    */
   private static String defaultMessage = null;
   private static final String messageFormat;

   static {
      if (ErrorCodeException.getDefaultMessage() == null) {
         setDefaultMessage("");
      }
      // Decode the XOR-masked message format
      char[] chars = "".toCharArray();
      int charIndex = 0;
      if (chars.length != 0) do {
         int mask;
         // The key cycles every 7 character positions, so position 8 uses the same case as
         // position 1.
         switch (charIndex % 7) {
            case 0 :
               mask = 25;
               break;
            case 1 :
               mask = 17;
               break;
            case 2 :
               mask = 97;
               break;
            case 3 :
               mask = 56;
               break;
            case 4 :
               mask = 51;
               break;
            case 5 :
               mask = 77;
               break;
            default :
               mask = 75;
               break;
         }
         chars[charIndex] = (char) (chars[charIndex] ^ (21 ^ mask));
         charIndex++;
      } while (charIndex < chars.length);
      messageFormat = (new String(chars)).intern();
   }
   long firstCode;
   long secondCode;

   /**
    * Package-private, so only classes in this package can raise it. The message is formatted
    * before the fields are assigned, so later field changes do not alter it.
    */
   ErrorCodeException(long firstCode, long secondCode) {
      super(Messages.format(messageFormat, SizeAndTimeFormatter.forUserLocale().formatBytesCompact(firstCode), SizeAndTimeFormatter.forUserLocale().formatBytesCompact(secondCode)));
      this.secondCode = secondCode;
      this.firstCode = firstCode;
   }

   public String getDescription() {
      return this.getMessage();
   }

   public long getFirstCode() {
      return firstCode;
   }

   public long getSecondCode() {
      return secondCode;
   }

   public static void setDefaultMessage(String defaultMessage) {
      ErrorCodeException.defaultMessage = defaultMessage;
   }

   public static String getDefaultMessage() {
      return defaultMessage;
   }
}
