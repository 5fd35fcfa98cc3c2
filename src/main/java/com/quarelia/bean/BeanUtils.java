package com.quarelia.bean;

/**
 * The comparison helpers of {@link BeanUtils3}, under the name by which some bean classes call them.
 */
public final class BeanUtils extends BeanUtils3 {
    private BeanUtils() {
    }

    /**
     * Writes, under a title, how two values differ to the error stream, if they differ (ChangesetApplier's log of a
     * change whose values disagree), as {@link BeanUtils3#copyWithExclusions} does over all fields.
     */
    public static void getField(final Object a, final Object b, final String nameA, final String nameB,
            final String title) {
        copyWithExclusions(a, b, nameA, nameB, title, null);
    }

    /** Registers a name table, as {@link Bean#validate(String[])} does. */
    public static void validate(final String[] table) {
        Bean.validate(table);
    }

    /**
     * Throws, repackaged, an exception that tells of an interruption (as {@link com.quarelia.util.Errors#rethrowInterrupt});
     * any other exception is left to the caller.
     */
    public static void handleException(final Exception e) {
        com.quarelia.util.Errors.rethrowInterrupt(e);
    }
}
