/*
 * Maps a log level's ordinal to a small code: DEBUG to 1, INFO to 2, WARN to 3, and 0 for any
 * other level.
 */
package com.quarelia.datamodel;

import com.quarelia.ent.omniserver.xml.LogLevel;

class LogLevelMap {

        static final int[] levelIndex = new int[LogLevel.values().length];

        static {
            // Catching NoSuchFieldError lets class loading go on if a constant is absent at run
            // time. That slot then stays 0.
            try {
                levelIndex[LogLevel.DEBUG.ordinal()] = 1;
            } catch (NoSuchFieldError noSuchFieldError) {
            }
        }

        static {
            try {
                levelIndex[LogLevel.INFO.ordinal()] = 2;
            } catch (NoSuchFieldError noSuchFieldError) {
            }
        }

        static {
            try {
                levelIndex[LogLevel.WARN.ordinal()] = 3;
            } catch (NoSuchFieldError noSuchFieldError) {
            }
        }

}
