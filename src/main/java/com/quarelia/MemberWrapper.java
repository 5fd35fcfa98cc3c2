package com.quarelia;

/**
 * A clause as a member of a {@link CompositeSelector2}: a {@link SelectorSet} that shares the
 * clause's option set, scope and mode.
 */
public class MemberWrapper extends SelectorSet {

	public MemberWrapper(ClauseNode clause) {
		super(clause, false);
	}
}
