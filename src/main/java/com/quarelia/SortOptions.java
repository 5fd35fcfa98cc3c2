package com.quarelia;

/**
 * How {@link com.quarelia.util.CompareUtil#comparePairs} orders two pairs of values. DEFAULT: by the first values,
 * then by the second; a missing value comes last.
 */
public enum SortOptions {
	DEFAULT
}
