/*
 * Holds two ordinal-to-index tables for FileAction2 that number the same three constants in
 * different orders, so each switch on the enum uses its own table. Unlisted constants keep index
 * 0, and a constant missing at run time leaves only its own slot unset.
 */
package com.quarelia.entity;

class FileActionMap {
    static final int[] ordinals = new int[com.quarelia.ent.actions.files.iox.FileAction2.values().length];

    /**
     * Here VALIDATE_AND_REPLACE is 2 and VALIDATE_ONLY 3, the reverse of the table above, so
     * indexes from the two tables must not be mixed.
     */
    static final int[] fileActionOrdinals = new int[com.quarelia.ent.actions.files.iox.FileAction2.values().length];

    static {
        try {
            ordinals[com.quarelia.ent.actions.files.iox.FileAction2.REPLACE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.quarelia.ent.actions.files.iox.FileAction2.VALIDATE_ONLY.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            ordinals[com.quarelia.ent.actions.files.iox.FileAction2.VALIDATE_AND_REPLACE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            fileActionOrdinals[com.quarelia.ent.actions.files.iox.FileAction2.REPLACE.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            fileActionOrdinals[com.quarelia.ent.actions.files.iox.FileAction2.VALIDATE_AND_REPLACE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            fileActionOrdinals[com.quarelia.ent.actions.files.iox.FileAction2.VALIDATE_ONLY.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
