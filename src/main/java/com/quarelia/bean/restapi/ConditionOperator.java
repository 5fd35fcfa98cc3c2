package com.quarelia.bean.restapi;

/**
 * How a visibility condition compares the value of the field it names.
 */
public enum ConditionOperator {
    IS_TRUE,
    IS_FALSE,
    NOT_EMPTY,
    MULTIPLE,
    EQUALS,
    NOT_EQUALS,
    IN;

    /** The shared guard table. */
    private static String[] guardStrings;

    public static String[] getGuardStrings() {
        return guardStrings;
    }

    public static void setGuardStrings(final String[] strings) {
        guardStrings = strings;
    }
}
