package com.quarelia.datamodel;

/**
 * Which triangle of a square matrix holds its values: the lower one (solved by forward
 * substitution) or the upper one (solved by back substitution).
 */
public enum SharedMemberGrouper {
	LOWER,
	UPPER
}
