package com.quarelia.dm;

import com.quarelia.bean.Bean;
import com.quarelia.bean.ComparisonPolicy;
import com.quarelia.bean.NullResultPolicy;

import java.lang.reflect.Field;

/**
 * The policy by which workflows are compared for changes ({@link WorkflowSync}): every field of every bean counts.
 */
class DefaultNullPolicy extends NullResultPolicy implements ComparisonPolicy {

	@Override
	public boolean excludesField(Class accessingClass, Field fieldName, Object fieldObject, Object objectValue) {
		return false;
	}

	@Override
	public boolean excludesClass(Class<? extends Bean> beanClass) {
		return false;
	}
}
