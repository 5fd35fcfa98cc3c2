package com.quarelia.datamodel;

/**
 * The fields that a split of data gives for its options ({@link OptionValidator#createResult}); a validator that gives
 * none answers null.
 */
public interface FieldSet {
}
