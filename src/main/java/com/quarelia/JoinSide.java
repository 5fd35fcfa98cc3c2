package com.quarelia;

/**
 * Which side of a join a binding reads its values from: the primary data on
 * the left, or the data joined on the right.
 */
public enum JoinSide {
	LEFT_PRIMARY,
	RIGHT_JOINED;
}
