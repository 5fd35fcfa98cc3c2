/*
 * Base for loggers that put a fixed prefix, built from a context name and a static suffix, before
 * every message; subclasses supply the Log4j Logger, and logging an error with a throwable also
 * bumps the ErrorTracker count when Bean flags are null.
 */
package com.quarelia.entity;

import com.quarelia.bean.Bean;
import org.apache.logging.log4j.Logger;

public abstract class PrefixedLogger {
   private final String prefix;
   private static final String suffix;

   static {
      // decodes the suffix characters in place
      char[] chars = "".toCharArray();
      int index = 0;
      int key = 35;
      // Every char is XORed with key ^ mask, the mask cycling every seven positions.
      if (chars.length > 0) do {
         int mask;
         switch (index % 7) {
            case 0:
               mask = 74;
               break;
            case 1:
               mask = 93;
               break;
            case 2:
               mask = 8;
               break;
            case 3:
               mask = 33;
               break;
            case 4:
               mask = 14;
               break;
            case 5:
               mask = 99;
               break;
            default:
               mask = 71;
               break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
         index++;
      } while (index < chars.length);
      suffix = new String(chars).intern();
   }

   protected PrefixedLogger(String context) {
      // For context X the prefix is [ then X then the suffix.
      prefix = "[" + context + suffix;
   }
   
   public void logError(String message) {
      getLogger().error(prefix + message);
   }
   
   public void logError(String message, Throwable t) {
      int count = ErrorTracker.getCount();
      getLogger().error(prefix + message, t);
      // The count is read before logging and stored back plus one only when flags are null.
      int updated = count;
      if (Bean.getFlags() == null) {
         updated++;
         ErrorTracker.setCount(updated);
      }
   }
   
   public void logDebug(String message) {
      getLogger().debug(prefix + message);
   }
   
   public abstract Logger getLogger();
}
