/*
 * Marks a folder parameter value whose resource kind is FOLDER; with no fields of its own, its
 * state and copy behavior are inherited from AbstractFileParamValue.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="FolderResourceParamValue", group="AppParametersApi", label = "A path to a folder, enabling multi-file uploads in templates.", description = "Folder path")
public class FolderParamValue extends AbstractFileParamValue {

	public FolderParamValue() { }

	@Override
	protected FieldLookup getResourceKind() {
		return FieldLookup.FOLDER;
	}
	
	@Override
	public boolean isMultiValued() {
		// Returns true, the same answer FileParamValue gives.
		return true;
	}

	/**
	 * Copy constructor
	 */
	public FolderParamValue(FolderParamValue source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		super(source, null);
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(FolderParamValue source) {
		super.copyValuesFrom(source);
	}

	/**
	 * Creates a copy of the bean
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		// Goes through the copy constructor, which hands everything to the superclass's copy
		// constructor.
		return new FolderParamValue(this, null);
	}

}
