/*
 * A bean base with no fields: both contentEquals overloads accept any AbstractNode3 and every
 * instance hashes to 1, so subclasses supply their own equality, hashing and copying.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanFilter;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;

public abstract class AbstractNode3 extends Bean {

	public AbstractNode3() {
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj, BeanFilter filterForNested) {
		// The cast throws ClassCastException for a non-AbstractNode3 argument; after that nothing
		// is compared.
		AbstractNode3 other = (AbstractNode3) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean contentEquals(Bean obj) {
		AbstractNode3 other = (AbstractNode3) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		return 1;
	}

	/**
	 * The marker is not read; it only gives the copy constructor its own signature.
	 */
	public AbstractNode3(AbstractNode3 copyFrom, CopyMarker marker) {
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AbstractNode3 copyFrom) {
	}
}
