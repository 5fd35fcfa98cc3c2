package com.quarelia.bean;

/**
 * The comparison helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class BeanUtils extends BeanUtils3 {
    private BeanUtils() {
    }

    /** Registers a name table, as {@link Bean#validate(String[])} does. */
    public static void validate(final String[] table) {
        Bean.validate(table);
    }
}
