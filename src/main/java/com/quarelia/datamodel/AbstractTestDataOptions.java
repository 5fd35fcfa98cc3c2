/*
 * Abstract base for block options whose subclasses hand out test data as a RowSink2 through
 * getTestData; it adds no fields of its own, so its copy constructor and copyFields only forward
 * to BlockOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "AbstractTestDataOptions")
public abstract class AbstractTestDataOptions extends BlockOptions {
	public AbstractTestDataOptions() {
	}

	public abstract RowSink2 getTestData();

	public AbstractTestDataOptions(final AbstractTestDataOptions copyFrom, final ArgumentHolder aMarker) {
		super(copyFrom, null);
	}

	@MethodAnnotation
	protected void copyFields(final AbstractTestDataOptions copyFrom) {
		super.copyFields(copyFrom);
	}
}
