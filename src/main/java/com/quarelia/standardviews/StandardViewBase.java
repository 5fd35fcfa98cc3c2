/*
 * Abstract bean base with no fields of its own. Any two instances count as equal under both
 * equality checks, every hash is 1, and copying carries nothing over.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public abstract class StandardViewBase extends Bean<StandardViewBase> {

	public StandardViewBase() {
	}

	@MethodAnnotation @Override
	public boolean isEqualToNested(Bean obj, NullResultPolicy filterForNested) {
		StandardViewBase that = (StandardViewBase) obj;
		return true;
	}

	@MethodAnnotation @Override
	public boolean isEqualTo(Bean obj) {
		StandardViewBase that = (StandardViewBase) obj;
		return true;
	}

	@MethodAnnotation @Override
	public int hashCode() {
		int result = 1;
		return result;
	}

	/**
	 * Takes no state from copyFrom, since the class declares none.
	 */
	public StandardViewBase(StandardViewBase copyFrom, ArgumentHolder marker) {
	}

	@MethodAnnotation
	protected void copyFieldsFrom(StandardViewBase copyFrom) {
	}

}
