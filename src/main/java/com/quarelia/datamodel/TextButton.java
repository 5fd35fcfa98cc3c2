package com.quarelia.datamodel;

/**
 * What a covariance or correlation matrix does with records that have missing values.
 * Only the choice that the tree names is here; the others are not in the tree.
 */
public enum TextButton {
    /** Only the records that have a value in every field are used. */
    FULL_RECORDS
}
