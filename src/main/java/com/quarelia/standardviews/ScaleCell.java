package com.quarelia.standardviews;

/**
 * A pivot cell whose value is a number: the {@link ScaledSize} under the name that {@link PivotColumn} makes it by.
 */
public class ScaleCell extends ScaledSize {
}
