package com.quarelia;

/**
 * A condition that can be evaluated.
 */
public interface Condition2 {

    /**
     * Evaluates this condition.
     *
     * @return {@code true} iff this condition is satisfied.
     */
    public boolean isSatisfied();

    public static void setStrings(String[] v) {
        StringTable.strings = v;
    }

    public static String[] getStrings() {
        return StringTable.strings;
    }

    /** Holds the string table that the static accessors share. */
    final class StringTable {
        static String[] strings;

        private StringTable() {
        }
    }

}
