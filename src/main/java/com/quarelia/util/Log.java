package com.quarelia.util;

/**
 * The program's log under the name that util's callers use; it is datamodel.Log (rule 1), with the two
 * forms that those callers add: a warning whose message may be any object, and an error that is only a throwable.
 */
public class Log extends com.quarelia.datamodel.Log {

    public static void warn(Object message, Throwable throwable) {
        warn(String.valueOf(message), throwable);
    }

    public static void error(Throwable throwable) {
        logger.error(String.valueOf(throwable), throwable);
    }
}
