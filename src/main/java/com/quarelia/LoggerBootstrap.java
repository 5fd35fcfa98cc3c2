/*
 * Starts a single logger thread and runs a ValueFactory through PlatformTools2.runGuarded.
 * initLogger does nothing when the settings are disabled, or when debug flags are initialized and
 * accessibility is active. Otherwise it creates, configures and launches the thread under a lock,
 * so concurrent calls start it at most once. Both methods read their texts from the messages
 * table, which the static initializer fills from a packed string; entries 0 to 2 are used.
 */
package com.quarelia;

import com.quarelia.util.ErrorReporter2;

/**
 * Starts the logger thread and installs the guarded handler.
 */
public class LoggerBootstrap {
   /**
    * Guards the check and assignment of logger.
    */
   private static final Object lock = new Object();
   /**
    * Set on the first start and not reset in this class, so later calls return early.
    */
   private static LoggerThread logger = null;

   /**
    * Public interface to trigger initialization.
    */
   public static void initLogger() {
      if (!AppSettings.current.isEnabled()) {
         return;
      }
      if (DebugFlags3.isInitialized() && Accessibility.isActive()) { // Do not start logger in this case
         return;
      }
      synchronized (lock) {
         if (logger != null) {
            return;
         }
         // Entry 2 goes to standard error before entry 1 is passed to the thread.
         System.err.println(messages[2]);
         logger = new LoggerThread(messages[1]);
         logger.setLevel(4);
         logger.launch();
      }
   }

   /**
    * Installs a guarded handler.
    */
   static void installHandler() {
      try {
         // A SecurityException ends quietly; any other exception is reported with message entry 0.
         PlatformTools2.runGuarded(new ValueFactory());
      } catch (SecurityException se) {
         return; // Suppress errors
      } catch (Exception e) {
         ErrorReporter2.logError(messages[0], e);
      }
   }

   /**
    * Three entries, filled in order by the decoding loop.
    */
   private static final String[] messages;
   static {
      // decodes the packed string table
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      int segmentLength = '\u0014';
      int position = -1;
      // Each segment starts one character after the previous length mark; the first length is 20,
      // and later lengths are read from the character following each segment. Each character is
      // XORed with 37 ^ a mask chosen from seven values by its position in the segment.
      if (packedLength > 0) while (true) {
         position++;
         char[] chars = packed.substring(position, position + segmentLength).toCharArray();
         int index = 0;
         do {
            int mask;
            switch (index % 7) {
               case 0:
                  mask = 108;
                  break;
               case 1:
                  mask = 80;
                  break;
               case 2:
                  mask = 121;
                  break;
               case 3:
                  mask = 35;
                  break;
               case 4:
                  mask = 89;
                  break;
               case 5:
                  mask = 8;
                  break;
               default:
                  mask = 90;
                  break;
            }
            chars[index] = (char) (chars[index] ^ (37 ^ mask));
            index++;
         } while (index < chars.length);
         decoded[count++] = new String(chars).intern();
         if ((position += segmentLength) >= packedLength) {
            break;
         }
         segmentLength = packed.charAt(position);
      }
      messages = decoded;
   }
}
