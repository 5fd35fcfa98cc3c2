package com.quarelia;

/**
 * How the rows of a joined source are matched with the primary rows: only
 * rows found on both sides, or every primary row with the joined values where
 * they exist.
 */
public enum JoinType {
	INNER,
	LEFT_OUTER;
}
