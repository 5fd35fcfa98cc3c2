package com.quarelia.queryapi;

/**
 * The measure function choices of the bean model.
 */
public enum MeasureFunction {
    SUM,
    SINGLETON,
    MEAN,
    MAX,
    FORMULA,
    CONTEXTUAL_FROM_SEQUENCE,
    CONTEXTUAL_NAME_FROM_SEQUENCE,
    LOWER_QUARTILE,
    UPPER_QUARTILE,
    PERCENTILE,
    MEDIAN,
    RECORD_COUNT,
    MIN,
    MODE,
    EMPTY_COUNT,
    NON_EMPTY_COUNT,
    UNIQUE_VALUE_COUNT,
    STANDARD_DEVIATION,
    NAMED_MEASURE,
    MEASURE,
    RECORD,
    PERCENT_OF_TOTAL,
    PERCENT_OF_TOTAL_BY,
    PERCENT_OF_TOTAL_FROM,
    PERCENT_OF_TOTAL_FROM_BY,
    STORED_AS_TEXT,
    STORED_AS_NUMERIC,
    CASE_WHEN,
    DIMENSION,
    TEXT,
    JOIN_LAYER,
    NUMBER,
    DATE,
    TIME,
    TIMESTAMP,
    FILTER,
    LABEL,
    OPTION;

    /** Shared state that classes of the tree set while they load. */
    private static String version;

    /**
     * Whether measures of this function aggregate the values of an input field; the others must have none.
     */
    public boolean isFieldSpecific() {
        switch (this) {
            case RECORD_COUNT:
            case FORMULA:
            case CONTEXTUAL_FROM_SEQUENCE:
            case CONTEXTUAL_NAME_FROM_SEQUENCE:
            case NAMED_MEASURE:
                return false;
            default:
                return true;
        }
    }

    /**
     * The value of a measure of this function over no records: zero for the counts, none for the others.
     */
    public Object emptyValue() {
        switch (this) {
            case RECORD_COUNT:
            case EMPTY_COUNT:
            case NON_EMPTY_COUNT:
            case UNIQUE_VALUE_COUNT:
                return 0L;
            default:
                return null;
        }
    }

    /**
     * Returns the name under which the function is shown.
     */
    public String getDisplayName() {
        final String text = name().toLowerCase().replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(final String value) {
        version = value;
    }
}
