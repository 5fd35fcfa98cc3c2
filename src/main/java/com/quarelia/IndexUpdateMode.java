package com.quarelia;

/**
 * When a subset selection sets the index of its data set after its rows changed ({@link SubsetSelectionNode}).
 */
public enum IndexUpdateMode {
	/** The index is left as it is. */
	NEVER,
	/** The index is set where the rows changed, else only where it is not set yet. */
	AS_NEEDED,
	/** The index is set each time. */
	ALWAYS;
}
