/*
 * Carries the outcome of deleting a library block as a single success flag, added to the state
 * inherited from LibraryBlock. Beyond what the superclass copy steps handle, the equality methods,
 * hashCode and both copy paths look only at that flag.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

//------------------------------------------------------------------------------
// DeleteLibraryBlockResponse
//------------------------------------------------------------------------------

@TypeInfo(value = "DeleteLibraryBlockResponse", group = "LibraryBlockApi")
public class DeleteLibraryBlockResponse extends LibraryBlock {

	//------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------

	public boolean success;

	//------------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------------

	public DeleteLibraryBlockResponse() {
		super();
		// A new response reports failure until success is set.
		this.success = false;
	}

	//------------------------------------------------------------------------------

	@MethodAnnotation
	@Override
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		// Throws ClassCastException for any other type. filterForNested plays no part because
		// there is no nested value to compare.
		final DeleteLibraryBlockResponse other = (DeleteLibraryBlockResponse) obj;
		if (this.success != other.success) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean obj) {
		final DeleteLibraryBlockResponse other = (DeleteLibraryBlockResponse) obj;
		// Same single-flag check as isEqualToNested.
		if (this.success != other.success) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 1;
		// Uses the same constants as Boolean.hashCode: true gives 31 + 1231 = 1262 and false gives
		// 31 + 1237 = 1268.
		hash = hash * prime + (this.success ? 1231 : 1237);
		return hash;
	}

	public DeleteLibraryBlockResponse(final DeleteLibraryBlockResponse copyFrom, final ArgumentHolder marker) {
		// The superclass copy constructor runs before the flag is taken over.
		super(copyFrom, null);
		this.success = copyFrom.success;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final DeleteLibraryBlockResponse copyFrom) {
		// The parent's values go through copyValuesFrom before the flag is overwritten.
		super.copyValuesFrom(copyFrom);
		this.success = copyFrom.success;
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Goes through the copy constructor with a null marker.
		return new DeleteLibraryBlockResponse(this, null);
	}
}

//------------------------------------------------------------------------------
// END-OF-FILE
//------------------------------------------------------------------------------
