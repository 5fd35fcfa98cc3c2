/*
 * Base for loaders that turn a string argument into a LocaleOption, and holder of a shared static
 * name array.
 */
package com.quarelia.util;

public abstract class NameLoader<D extends NamedProvider, S extends NameLoader> {
    public static void setNames(String[] names) {
        NameLoader.names = names;
    }

    private static String[] names;

    static {
        // After class initialisation getNames returns a four-element array until setNames replaces
        // it.
        if (null == getNames()) setNames(new String[4]);
    }

    public abstract LocaleOption load(String arg) throws Exception;

    public static String[] getNames() {
        return names;
    }
}
