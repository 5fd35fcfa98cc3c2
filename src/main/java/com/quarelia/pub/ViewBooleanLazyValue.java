/*
 * Profiled task whose result is the Boolean EditorFactory.create gives for the stored field value;
 * it reports itself as not cacheable.
 */
package com.quarelia.pub;

import com.quarelia.FieldValue;
import com.quarelia.util.ProfiledTask;

class ViewBooleanLazyValue extends ProfiledTask<Boolean> {
	final FieldValue view;
	ViewBooleanLazyValue(String taskName, final FieldValue view) {
		super(taskName);
		this.view = view;
	}
	
	@Override
	protected Boolean compute() {
		return EditorFactory.create(view);
	}

	@Override
	protected boolean isCacheable() {
		return false;
	}


}
