/*
 * Holds one shared Log4j logger, created in the static block from a name built by an XOR pass and
 * obtained through LoggingSetup. logMessage forwards a message with optional progress and stage to
 * LogHelper, together with the current ActivityLog and the logger's own level.
 */
package com.quarelia.datamodel;

import com.quarelia.LoggingSetup;
import com.quarelia.util.ActivityLog;

import org.apache.logging.log4j.Logger;

public class Logging {
    /**
     * Public and not final: reassigning it changes the logger used by every later logMessage call.
     */
    public static Logger log;

    static {
        // decode the logger name
        char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            // The mask cycles through seven values by index, and each char is XORed with 99 ^
            // mask.
            switch (index % 7) {
                case 0:
                    mask = 61;
                    break;
                case 1:
                    mask = 114;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 63;
                    break;
                case 4:
                    mask = 4;
                    break;
                case 5:
                    mask = 98;
                    break;
                default:
                    mask = 126;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (99 ^ mask));
            index++;
        } while (index < chars.length);
        // The resulting name picks which logger LoggingSetup returns.
        log = LoggingSetup.getLogger(new String(chars).intern());
    }

    public static void logMessage(String message, Integer progress, Integer stage) {
        // The level is read from the logger itself, so every message goes out at the logger's
        // current level; progress and stage are passed through unchanged.
        com.quarelia.LogHelper.log(message, Logging.log, ActivityLog.current(), progress, stage, Logging.log.getLevel());
    }
}
