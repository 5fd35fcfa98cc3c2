package com.quarelia.standardviews;

/**
 * The direction of the links of a relational network: from the first field to the second, the reverse, or none.
 */
public enum LinkDirection {
	FIELD1_TO_FIELD2,
	FIELD2_TO_FIELD1,
	UNDIRECTED
}
