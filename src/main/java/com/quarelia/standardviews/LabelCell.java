package com.quarelia.standardviews;

/**
 * A pivot cell whose value is a label: a {@link LabelledPosition} with the key that {@link PivotColumn} sorts the
 * labels by (the label's place in the column's value index, else its length).
 */
public class LabelCell extends LabelledPosition {
    long sortKey;
}
