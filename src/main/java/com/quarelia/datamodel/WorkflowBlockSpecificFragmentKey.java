/*
 * Abstract key that identifies a fragment belonging to one workflow block by the block's name,
 * which is its only state. Equality and hashCode rest on the name alone, and describe extends the
 * BlockKey default text with the name in brackets. Subclasses add behaviour such as caching and
 * value creation, and reuse the copy constructor and copyFields here to carry the name over.
 */
package com.quarelia.datamodel;

import com.quarelia.BlockKey;
import com.quarelia.FragmentChange;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ApiMarker;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="WorkflowBlockSpecificFragmentKey", group="DataManagerApi")
@ApiMarker
@TypeReference(WorkflowBlockConfigFragmentKey.class)
public abstract class WorkflowBlockSpecificFragmentKey extends ReflectiveBean implements BlockKey {
	@FieldTagThree
	public String name;
	public WorkflowBlockSpecificFragmentKey() {
	}
	public WorkflowBlockSpecificFragmentKey(String name) {
		this.name = name;
	}
	@Override
	public String getName() {
		return this.name;
	}
	@Override
	public String describe(FragmentChange fragmentChange) {
		// For name "b1" this yields the BlockKey description followed by "[b1]"; a null name
		// appears as "[null]" through string concatenation.
		return BlockKey.super.describe(fragmentChange) + "[" + this.name + "]";
	}
	@MethodAnnotation
	@Override
	public boolean isEqualToNested(final Bean obj, final NullResultPolicy filterForNested) {
		// The cast is to this abstract type, so the concrete subclass of obj is not checked here;
		// only the names decide the result.
		WorkflowBlockSpecificFragmentKey that = (WorkflowBlockSpecificFragmentKey)obj;
		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
			return false;
		}
		return true;
	}
	@MethodAnnotation
	@Override
	public boolean isEqualTo(final Bean obj) {
		WorkflowBlockSpecificFragmentKey that = (WorkflowBlockSpecificFragmentKey)obj;
		if (this.name != that.name && (this.name == null || that.name == null || !this.name.equals(that.name))) {
			return false;
		}
		return true;
	}
	@MethodAnnotation
	@Override
	public int hashCode() {
		// A null name gives 31 * 1 + 0 = 31; otherwise 31 plus the name's own hash, in wrapping
		// int arithmetic.
		int result = 1;
		result = 31 * result + ((this.name == null) ? 0 : this.name.hashCode());
		return result;
	}
	public WorkflowBlockSpecificFragmentKey(final WorkflowBlockSpecificFragmentKey source, final ArgumentHolder _holder) {
		this.name = source.name;
	}
	@MethodAnnotation
	protected void copyFields(final WorkflowBlockSpecificFragmentKey source) {
		this.name = source.name;
	}
}
