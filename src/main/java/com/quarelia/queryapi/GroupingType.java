package com.quarelia.queryapi;

/**
 * The grouping type choices of the bean model.
 */
public enum GroupingType {
    UNIQUE_VALUES,
    HISTOGRAM,
    CONTEXTUAL_FROM_SEQUENCE,
    SEQUENCE,
    NAMED_GROUPING;

    /**
     * Whether groupings of this type group the values of an input field; the others must have none.
     */
    public boolean requiresInputField() {
        return this == UNIQUE_VALUES || this == HISTOGRAM;
    }
}
