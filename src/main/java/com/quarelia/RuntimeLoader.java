package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * Makes sure that the bean name table is in place before a bean is hashed: the table handed in
 * is registered with {@link Bean}, and an empty one is registered when none was handed in yet.
 */
public final class RuntimeLoader {

    private static boolean loaded = false;

    private RuntimeLoader() {
    }

    public static synchronized void ensureLoaded() {
        if (!loaded) {
            ensureLoaded(new String[0]);
        }
    }

    public static synchronized void ensureLoaded(final String[] table) {
        Bean.registerNames(table);
        loaded = true;
    }
}
