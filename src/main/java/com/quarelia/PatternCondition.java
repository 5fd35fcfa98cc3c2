package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/** The "pattern" condition: a value matches where the wildcard pattern compared to is found in it. */
public class PatternCondition extends ContainsCondition {

	public PatternCondition() {
		searchMode = SearchMode.WILDCARDS;
	}

	@Override
	public AbstractOperator getComparator() {
		return PatternOperator.INSTANCE;
	}

	// Start of generated code ----------------------
	public PatternCondition(PatternCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(PatternCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new PatternCondition(this, null);
	}
}
