/*
 * Abstract base for library block requests that declares no fields of its own, so any two
 * instances compare equal and hash to the same value.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="LibraryBlockRequest", group="LibraryBlockApi")
abstract public class LibraryBlockRequest extends ReflectiveBean {


	public LibraryBlockRequest() { }

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
		// The cast still throws ClassCastException when obj is not a LibraryBlockRequest.
		@SuppressWarnings("unused")LibraryBlockRequest other = (LibraryBlockRequest) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		@SuppressWarnings("unused")LibraryBlockRequest other = (LibraryBlockRequest) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// A constant 1 keeps hashCode consistent with equality methods that always return true.
		return 1;
	}

	/**
	 * Copy constructor
	 */
	public LibraryBlockRequest(@SuppressWarnings("unused") LibraryBlockRequest source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		// The source is not read; no field is declared here to copy.
		super();
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(@SuppressWarnings("unused") LibraryBlockRequest source) {
	}

}
