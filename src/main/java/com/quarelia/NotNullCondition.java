/*
 * The condition behind the notNull operator. matchesValue passes any non-null value and never
 * looks at compareTo. copy clones the condition through the copy constructor, which hands the
 * superclass a null holder.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;

/**
 * The condition that keeps the values that are present.
 */
public class NotNullCondition extends TextSearchFilterBase {

	public NotNullCondition() {
	}

	@Override
	public AbstractOperator getComparator() {
		return NotNullOperator.INSTANCE;
	}

	@Override
	public boolean matchesValue(Object value, Object compareTo) {
		// compareTo is ignored, so a single call tests presence alone.
		return value != null;
	}

	public NotNullCondition(NotNullCondition me, @SuppressWarnings("unused") ArgumentHolder argumentHolder) {
		super(me, null);
	}

	@MethodAnnotation
	protected void assignFrom(NotNullCondition me) {
		super.assignFrom(me);
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NotNullCondition(this, null);
	}
}
