package com.quarelia.queryapi;

/**
 * The extended metadata that a field which the query computes itself (such as a difference column) starts with.
 */
public class FieldFormat {

    /**
     * Returns new extended metadata with no display name, description, source or group set.
     */
    public static FieldExtMeta defaultFormat() {
        return new FieldExtMeta();
    }
}
