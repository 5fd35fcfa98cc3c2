package com.quarelia.util;

import com.quarelia.bean.Bean;

/**
 * The parts of the application that a message text is meant for. A text names the parts it is shown in, and
 * {@link Messages} takes the parts with its key; the locale table keeps for each text the set of its parts.
 */
public enum BeanRegistry {
    CONTEXT_CLIENT_APP_WELCOME,
    CONTEXT_CLIENT_APP_WORKFLOW,
    CONTEXT_SERVER_APP;

    private static Bean[] beans;

    public static Bean[] getBeans() {
        return beans;
    }

    public static void setBeans(final Bean[] table) {
        beans = table;
    }

    private static final Bean[] currentBeans = new Bean[0];

    public static Bean[] currentBeans() {
        return currentBeans;
    }

    /**
     * Answers the part of the given name, or null where there is none.
     */
    public static BeanRegistry lookup(final String name) {
        if (name == null) {
            return null;
        }
        final String key = name.trim();
        for (final BeanRegistry part : values()) {
            if (part.name().equalsIgnoreCase(key)) {
                return part;
            }
        }
        return null;
    }

    /**
     * Answers the part that this program shows its texts in: that of the server where one runs here, else that
     * of the desktop program.
     */
    public static BeanRegistry current() {
        return Environment.isServer() ? CONTEXT_SERVER_APP : CONTEXT_CLIENT_APP_WELCOME;
    }

    public static BeanRegistry getInstance() {
        return current();
    }

    public static BeanRegistry getDefault() {
        return current();
    }

    public static BeanRegistry getLocale() {
        return current();
    }
}
