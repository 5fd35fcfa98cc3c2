package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

/**
 * The answer to a resource export request: whether the upload succeeded, the path it was uploaded to, or the error
 * (the same fields as the answer to adding a library block).
 */
@TypeInfo(value="ExportResult", group="LibraryBlockApi")
public class ExportResult extends AddLibraryBlockResponse {

	public ExportResult() {
		super();
	}

	/**
	 * Copy constructor
	 */
	public ExportResult(ExportResult source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		super(source, null);
	}

	/**
	 * Creates a copy of the bean
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new ExportResult(this, null);
	}

}
