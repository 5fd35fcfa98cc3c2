package com.quarelia.dm._legacy;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;

/**
 * Base of the campaign selections of a report request. It holds no fields of its own: the comparisons and copies its subclasses extend are the bean's.
 */
public abstract class SelectionBase extends Bean {

	protected SelectionBase() {
	}

	protected SelectionBase(SelectionBase copyFrom, ArgumentHolder marker) {
	}

	/**
	 * The root of the copy chain of the report query beans (StateLatch.copyFieldsFrom hands on here): the bean copies
	 * the fields ({@link Bean#copyFieldsFrom(Bean)}).
	 */
	protected void copyFields(SelectionBase copyFrom) {
		copyFieldsFrom(copyFrom);
	}
}
