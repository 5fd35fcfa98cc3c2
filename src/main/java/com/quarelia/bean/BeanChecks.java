package com.quarelia.bean;

import java.util.Objects;

/**
 * Checks on the values that beans and their keys are built from.
 */
public final class BeanChecks {

    private BeanChecks() {
    }

    /**
     * Returns the value, which must not be null.
     *
     * @throws NullPointerException when it is null
     */
    public static <T> T notNull(final T value) {
        return Objects.requireNonNull(value);
    }

    /**
     * Registers the string table, as {@link Bean#registerNames(String[])} does.
     */
    public static void report(final String[] table) {
        Bean.registerNames(table);
    }
}
