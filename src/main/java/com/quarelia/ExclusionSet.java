package com.quarelia;

/**
 * The exclusions of a session: the list of selection operations whose records are left out. The session's
 * exclusion history holds one for each step; ViewContext2.buildQuery hands the current one to the query filter.
 */
public class ExclusionSet extends OperationList {

	public ExclusionSet() {
		super();
	}

	public ExclusionSet(final OperationList copyFrom) {
		super(copyFrom, null);
	}
}
