/*
 * Keeps only missing values in a text-search filter: its comparator is the shared IsNullOperator,
 * and copy goes through the copy constructor, which passes a null argument holder up.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The condition that keeps the values that are missing.
 */
public class IsNullCondition extends TextSearchFilterBase {

	public IsNullCondition() {
	}

	@Override
	public AbstractOperator getComparator() {
		return IsNullOperator.INSTANCE;
	}

	@Override
	public boolean matchesValue(Object value, Object compareTo) {
		// compareTo is ignored, and a null value alone matches.
		return value == null;
	}

	public IsNullCondition(IsNullCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(IsNullCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new IsNullCondition(this, null);
	}
}
