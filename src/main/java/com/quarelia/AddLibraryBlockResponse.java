/*
 * Holds the result of adding a library block: a success flag, a path and error text, on top of the
 * state inherited from LibraryBlock. Equality, hashing and both copy paths use the same three
 * fields, so adding a field means changing equalsDeep, equalsContent, hashCode, the copy
 * constructor and copyFieldsFrom together.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="AddLibraryBlockResponse", group="LibraryBlockApi")
public class AddLibraryBlockResponse extends LibraryBlock {

	public boolean success;
	public String path;
	public String errorText;

	public AddLibraryBlockResponse() {
		super();
		this.success = false;
	}

	@Override
	@MethodAnnotation
	public boolean equalsDeep(Bean obj, NullResultPolicy filterForNested) {
		// obj must be an AddLibraryBlockResponse, or this cast throws ClassCastException.
		AddLibraryBlockResponse other = (AddLibraryBlockResponse) obj;
		if (this.success != other.success) { return false; }
		// The same reference, including both null, passes; a null on one side or unequal text
		// fails, so path "a" against null returns false.
		if ((this.path != other.path) && ((this.path == null) || (other.path == null) || !this.path.equals(other.path))) { return false; }
		if ((this.errorText != other.errorText) && ((this.errorText == null) || (other.errorText == null) || !this.errorText.equals(other.errorText))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj) {
		AddLibraryBlockResponse other = (AddLibraryBlockResponse) obj;
		if (this.success != other.success) { return false; }
		if ((this.path != other.path) && ((this.path == null) || (other.path == null) || !this.path.equals(other.path))) { return false; }
		if ((this.errorText != other.errorText) && ((this.errorText == null) || (other.errorText == null) || !this.errorText.equals(other.errorText))) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the values Boolean.hashCode uses; with success false and both strings
		// null, result goes 1268, then 39308, then 1218548.
		result = prime * result + (this.success ? 1231 : 1237);
		result = prime * result + ((this.path == null) ? 0 : this.path.hashCode());
		result = prime * result + ((this.errorText == null) ? 0 : this.errorText.hashCode());
		return result;
	}

	/**
	 * Copy constructor
	 */
	public AddLibraryBlockResponse(AddLibraryBlockResponse source, @SuppressWarnings("unused") ArgumentHolder dummyArg) {
		// LibraryBlock's copy constructor copies the inherited state before the three fields here
		// are assigned.
		super(source, null);
		this.success                = source.success;
		this.path                   = source.path;
		this.errorText              = source.errorText;
	}

	/**
	 * Copies field values from source to this bean
	 */
	@MethodAnnotation
	protected void copyFieldsFrom(AddLibraryBlockResponse source) {
		// Unlike the copy constructor, this path gets inherited values through copyValuesFrom.
		super.copyValuesFrom(source);
		this.success                = source.success;
		this.path                   = source.path;
		this.errorText              = source.errorText;
	}

	/**
	 * Creates a copy of the bean
	 */
	@MethodAnnotation
	@Override
	public Bean copy() {
		return new AddLibraryBlockResponse(this, null);
	}

}
