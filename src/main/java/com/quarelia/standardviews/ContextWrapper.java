package com.quarelia.standardviews;

import com.quarelia.Key2;
import com.quarelia.ValueOwner;

/**
 * The selection source of a view's value owner under a key: a {@link SelectionSourceAdapter}, under the name that
 * {@link ResultEvaluator} uses.
 */
class ContextWrapper extends SelectionSourceAdapter {

	ContextWrapper(ValueOwner owner, Key2 context) {
		super(owner, context);
	}
}
