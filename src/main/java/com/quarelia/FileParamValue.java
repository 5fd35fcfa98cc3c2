/*
 * Marks a file parameter value whose resource kind is FILE; it declares no fields, so all of its
 * state and its copying come from AbstractFileParamValue.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="FileResourceParamValue", group="AppParametersApi", label = "A path to a single file, enabling single file upload in templates.", description = "File path")
public class FileParamValue extends AbstractFileParamValue {

	public FileParamValue() { }

	@Override
	protected FieldLookup getResourceKind() {
		return FieldLookup.FILE;
	}
	
	@Override
	public boolean isMultiValued() {
		return true;
	}

	/**
	 * Copy constructor
	 */
	public FileParamValue(FileParamValue source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		// The ArgumentHolder is never read; the superclass copy constructor does all the work.
		super(source, null);
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(FileParamValue source) {
		super.copyValuesFrom(source);
	}

	/**
	 * Creates a copy of the bean
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Passes null for the ArgumentHolder, since the copy constructor ignores it.
		return new FileParamValue(this, null);
	}

}
