package com.quarelia;

import com.quarelia.bean.ArgumentHolder;

/** The options of a view or an export: a bean that is copied, compared and saved field by field. */
public class OptionsBase<T> extends ValueCollector<T> {

	public OptionsBase() {
	}

	/** The copy constructor: the base holds no fields of its own, each subclass copies its own from copyFrom. */
	public OptionsBase(T copyFrom, ArgumentHolder deepCopyArgument) {
	}
}
