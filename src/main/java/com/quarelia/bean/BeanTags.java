package com.quarelia.bean;

/**
 * Registers the string table that a class installs while it loads, as {@link Bean} does, under the name by which
 * some classes call it.
 */
public final class BeanTags {

    private BeanTags() {
    }

    public static void setTags(final String[] table) {
        Bean.registerNames(table);
    }
}
