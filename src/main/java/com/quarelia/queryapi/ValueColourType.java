package com.quarelia.queryapi;

/**
 * How the values of a measure are coloured: on a scale fitted to the data between its minimum, middle and maximum
 * colours, by fixed values, or by category.
 */
public enum ValueColourType {
    FIT_TO_DATA,
    FIXED_VALUES,
    CATEGORY_VALUES
}
