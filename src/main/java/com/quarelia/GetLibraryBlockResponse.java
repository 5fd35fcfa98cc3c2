/*
 * Returns the metadata of library blocks as a list, on top of the state inherited from
 * LibraryBlock. Both equality methods compare the block lists by reference, runtime class and
 * BeanUtils3.getField. hashCode derives from the list's own hash, and the copy paths rebuild the
 * list through ListCopier.copy while keeping null as null.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import java.util.ArrayList;

//------------------------------------------------------------------------------
// GetLibraryBlockResponse
//------------------------------------------------------------------------------

@TypeInfo(value = "GetLibraryBlockResponse", group = "LibraryBlockApi")
public class GetLibraryBlockResponse extends LibraryBlock {

	//------------------------------------------------------------------------------
	// Fields
	//------------------------------------------------------------------------------

	@FieldTagThree
	@FieldMarkerF
	public ArrayList<LibraryBlockMeta> blocks;

	//------------------------------------------------------------------------------
	// Constructors
	//------------------------------------------------------------------------------

	public GetLibraryBlockResponse() {
		super();
		// A new response holds an empty list rather than null, so callers can add blocks directly.
		blocks = new ArrayList<>();
	}

	//------------------------------------------------------------------------------

	@MethodAnnotation
	@Override
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		// Throws ClassCastException for other types. Differing references fall through to the null
		// and runtime-class checks before the elements are compared.
		final GetLibraryBlockResponse other = (GetLibraryBlockResponse) obj;
		if (this.blocks != other.blocks) {
			// One null side, or two lists of different runtime classes, makes the responses
			// unequal without looking at the elements.
			if (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass()) {
				return false;
			}
			if (!BeanUtils3.getField(this.blocks, other.blocks, filterForNested)) {
				return false;
			}
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean obj) {
		final GetLibraryBlockResponse other = (GetLibraryBlockResponse) obj;
		if (this.blocks != other.blocks) {
			if (this.blocks == null || other.blocks == null || this.blocks.getClass() != other.blocks.getClass()) {
				return false;
			}
			// Unlike isEqualToNested, no policy is passed here.
			if (!BeanUtils3.getField(this.blocks, other.blocks)) {
				return false;
			}
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int hash = 1;
		// Example: null blocks give 31 * 1 + 0 = 31, while an empty ArrayList has hash 1 and gives
		// 32, so null and empty hash differently.
		hash = hash * prime + ((this.blocks == null) ? 0 : this.blocks.hashCode());
		return hash;
	}

	public GetLibraryBlockResponse(final GetLibraryBlockResponse copyFrom, final ArgumentHolder marker) {
		// The superclass copy constructor runs before the list is rebuilt.
		super(copyFrom, null);
		this.blocks = (copyFrom.blocks == null) ? null : ListCopier.copy(copyFrom.blocks);
	}

	@MethodAnnotation
	protected void copyFieldsFrom(final GetLibraryBlockResponse copyFrom) {
		// Inherited values are copied through copyValuesFrom before the list is replaced.
		super.copyValuesFrom(copyFrom);
		this.blocks = (copyFrom.blocks == null) ? null : ListCopier.copy(copyFrom.blocks);
	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		// Goes through the copy constructor with a null marker.
		return new GetLibraryBlockResponse(this, null);
	}
}

//------------------------------------------------------------------------------
// END-OF-FILE
//------------------------------------------------------------------------------
