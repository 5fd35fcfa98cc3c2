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
    NAMED_MEASURE;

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
     * The type of the values of a measure of this function over an input field of the given type: a number for the
     * counts, sums and spreads, a mean of the type of its input, text for the name of a sequence's member, and the
     * type of the input for the functions that pick one of its values. A formula's measure gives a number: its
     * formula is worked out over the measures it names, which are numbers.
     *
     * @param inputType the type of the measure's input field; null for a measure that has none
     * @param bundle the measure, the query's variables and the fields of its input
     */
    public FieldType2 resolveType(final FieldType2 inputType, final ResultBundle bundle) {
        switch (this) {
            case RECORD_COUNT:
            case EMPTY_COUNT:
            case NON_EMPTY_COUNT:
            case UNIQUE_VALUE_COUNT:
            case SUM:
            case STANDARD_DEVIATION:
            case FORMULA:
            case CONTEXTUAL_FROM_SEQUENCE:
                return FieldType2.NUMBER;
            case MEAN:
                return inputType == null ? FieldType2.NUMBER : inputType;
            case CONTEXTUAL_NAME_FROM_SEQUENCE:
                return FieldType2.TEXT;
            default:
                if (inputType == null) {
                    throw new IllegalStateException(name() + " needs an input field");
                }
                return inputType;
        }
    }

    /**
     * Returns the name under which the function is shown.
     */
    public String getDisplayName() {
        final String text = name().toLowerCase(java.util.Locale.ROOT).replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    public static String getVersion() {
        return version;
    }

    public static void setVersion(final String value) {
        version = value;
    }
}
