package com.quarelia.queryapi;

/**
 * The filter type choices of the bean model.
 */
public enum FilterType {
    AND,
    OR,
    NOT,
    FIELD_VALUE,
    FIELD_HAVING,
    GEO_DISTANCE
}
