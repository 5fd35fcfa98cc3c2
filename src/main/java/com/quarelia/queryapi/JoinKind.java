package com.quarelia.queryapi;

/**
 * The kind of a join, given by which rows of a {@link BinaryQuery} are kept:
 * the matches, the left input mismatches and the right input mismatches.
 */
public enum JoinKind {

	/** Matches only. */
	JOIN,
	/** Matches and left mismatches. */
	LEFT_JOIN,
	/** Matches and right mismatches. */
	RIGHT_JOIN,
	/** Matches and the mismatches of both sides. */
	FULL_JOIN,
	/** Left mismatches only. */
	LEFT_ANTI_JOIN,
	/** Right mismatches only. */
	RIGHT_ANTI_JOIN,
	/** The mismatches of both sides. */
	FULL_ANTI_JOIN,
	/** No rows. */
	EMPTY;

	/** The same kinds under the names of the join types ({@link JoinTypeOrdinalMap}), in the same order. */
	public static final JoinKind INNER_JOIN = JOIN;
	public static final JoinKind LEFT_OUTER_JOIN = LEFT_JOIN;
	public static final JoinKind RIGHT_OUTER_JOIN = RIGHT_JOIN;
	public static final JoinKind FULL_OUTER_JOIN = FULL_JOIN;
	public static final JoinKind ANTI_JOIN = FULL_ANTI_JOIN;
	public static final JoinKind EMPTY_JOIN = EMPTY;

	public static JoinKind of(BinaryQuery join) {
		if (join.matches) {
			if (join.leftMismatches) {
				return join.rightMismatches ? FULL_JOIN : LEFT_JOIN;
			}
			return join.rightMismatches ? RIGHT_JOIN : JOIN;
		}
		if (join.leftMismatches) {
			return join.rightMismatches ? FULL_ANTI_JOIN : LEFT_ANTI_JOIN;
		}
		return join.rightMismatches ? RIGHT_ANTI_JOIN : EMPTY;
	}
}
