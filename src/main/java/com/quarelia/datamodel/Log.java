/*
 * Static logging front end in which every level method passes the class logger to log. When
 * console diagnostics are on, log writes to standard output or standard error; otherwise it writes
 * to the log4j logger at the matching level. The logger is looked up once, in the static
 * initializer, by a name built there.
 */
package com.quarelia.datamodel;

import com.quarelia.ent.omniserver.xml.LogLevel;
import org.apache.logging.log4j.Logger;

public class Log {

    protected static final Logger logger;

    static {
        final int[] key = {29, 1, 87, 40, 76, 88, 34};
        char[] a = "".toCharArray();
        int j = 0, n = a.length;
        if (a.length > 0) do {
            a[j] = (char) (a[j] ^ (94 ^ key[j % 7]));
            j++;
        } while (j < n);
        logger = com.quarelia.LoggingSetup.getLogger(new String(a).intern());
    }

    public static void debug(String message) {
        log(logger, message, null, LogLevel.DEBUG);
    }

    public static void debug(String message, Throwable throwable) {
        log(logger, message, throwable, LogLevel.DEBUG);
    }

    public static void info(String message) {
        log(logger, message, null, LogLevel.INFO);
    }

    public static void info(String message, Throwable throwable) {
        log(logger, message, throwable, LogLevel.INFO);
    }

    public static void warn(String message) {
        log(logger, message, null, LogLevel.WARN);
    }

    public static void warn(String message, Throwable throwable) {
        log(logger, message, throwable, LogLevel.WARN);
    }

    /**
     * The logger argument lets callers log through a logger other than the class one, and
     * throwable may be null.
     */
    public static void log(Logger logger, String message, Throwable throwable, LogLevel level) {
        boolean rapture = BlockConverter.isEnabled();
        if (com.quarelia.util.DiagnosticLog.isConsoleEnabled()) {
            // DEBUG and INFO messages go to standard output and WARN messages to standard error; a
            // throwable adds its message and a stack trace, which printStackTrace writes to
            // standard error.
            switch (level) {
                case DEBUG:
                case INFO:
                    System.out.println(message);
                    if (throwable == null) {
                        break;
                    }
                    System.out.println(throwable.getMessage());
                    throwable.printStackTrace();
                    if (!rapture) {
                        break;
                    }
                case WARN:
                    System.err.println(message);
                    if (throwable != null) {
                        System.err.println(throwable.getMessage());
                        throwable.printStackTrace();
                    }
            }
            // While BlockConverter.isEnabled() returns false, console output replaces the logger
            // entirely.
            if (!rapture) return;
        }

        // With that flag false, each level writes a single entry, including the throwable when one
        // is given, and then returns.
        switch (level) {
            case DEBUG:
                if (throwable != null) {
                    logger.debug(message, throwable);
                    if (!rapture) return;
                }
                logger.debug(message);
                if (!rapture) return;
            case INFO:
                if (throwable != null) {
                    logger.info(message, throwable);
                    if (!rapture) return;
                }
                logger.info(message);
                if (!rapture) return;
            case WARN:
                if (throwable != null) {
                    logger.warn(message, throwable);
                    if (!rapture) return;
                }
                logger.warn(message);
        }
    }
}
