package com.quarelia.util;

/**
 * What the machine's environment says about the running program: the user, the operating system, and the
 * environment's named values.
 */
public final class EnvUtil {

    private EnvUtil() {
    }

    /** The name of the user that runs the program. */
    public static String getUserName() {
        return System.getProperty("user.name");
    }

    /** The name and version of the operating system. */
    public static String getOsName() {
        return System.getProperty("os.name") + " " + System.getProperty("os.version");
    }

    /** The environment variable of that name, else the system property of that name, else null. */
    public static String lookup(final String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        final String value = System.getenv(name);
        return value != null ? value : System.getProperty(name);
    }
}
