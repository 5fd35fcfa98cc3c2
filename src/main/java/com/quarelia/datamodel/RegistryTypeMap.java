/*
 * Builds a table once, at class load, that gives each listed RegType a fixed case number from 1 to
 * 7, looked up as values[type.ordinal()].
 */
package com.quarelia.datamodel;

/**
 * Maps RegType ordinals to switch case numbers.
 */
class RegistryTypeMap {

    /**
     * Sized by the runtime constant count; slots for constants not assigned below stay 0.
     */
    static final int[] values = new int[RegType.values().length];

    static {
        // One try per assignment lets an absent constant be skipped without losing the later ones.
        try {
            values[RegType.REG_SZ.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            values[RegType.REG_MULTI_SZ.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            values[RegType.REG_EXPAND_SZ.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            values[RegType.REG_DWORD.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            values[RegType.REG_QWORD.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            values[RegType.REG_BINARY.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        try {
            values[RegType.REG_NONE.ordinal()] = 7;
        } catch (NoSuchFieldError e) {}
    }

}
