package com.quarelia.queryapi;

/**
 * The comparison of a field-value filter, with the operator that stands for it in query expressions.
 */
public enum FilterOperator {
    EQUALS("=="),
    NOT_EQUALS("!="),
    GREATER_THAN(">"),
    GREATER_THAN_OR_EQUAL(">="),
    LESS_THAN("<"),
    LESS_THAN_OR_EQUAL("<="),
    IN("in"),
    CONTAINS("contains"),
    CONTAINS_IGNORE_CASE("containsIgnoreCase"),
    EQUALS_IGNORE_CASE("equalsIgnoreCase"),
    LIKE("like"),
    BETWEEN("between");

    /** The operator in query expressions. */
    public final String jsValue;

    /** The shared key table; unset unless a loading class installs one. */
    private static int[] keys;

    FilterOperator(final String jsValue) {
        this.jsValue = jsValue;
    }

    /**
     * Returns the operator written as the given text in query expressions, or named by it; null for none.
     */
    public static FilterOperator parse(final String text) {
        if (text == null) {
            return null;
        }
        for (final FilterOperator op : values()) {
            if (op.jsValue.equals(text) || op.name().equalsIgnoreCase(text)) {
                return op;
            }
        }
        return null;
    }

    public static int[] getKeys() {
        return keys;
    }

    public static int[] defaults() {
        return keys;
    }
}
