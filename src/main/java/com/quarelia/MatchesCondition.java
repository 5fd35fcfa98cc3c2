package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/** The "matches" condition: a value matches where the regular expression compared to is found in it. */
public class MatchesCondition extends ContainsCondition {

	public MatchesCondition() {
		searchMode = SearchMode.REGEX;
	}

	@Override
	public AbstractOperator getComparator() {
		return MatchesOperator.INSTANCE;
	}

	// Start of generated code ----------------------
	public MatchesCondition(MatchesCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(MatchesCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new MatchesCondition(this, null);
	}
}
