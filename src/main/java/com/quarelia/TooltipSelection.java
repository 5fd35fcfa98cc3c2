/*
 * Wraps one ViewSelection for a tooltip; comparison, hashing and copying look only at that field,
 * which stays null after the no-argument constructor.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanEquality;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "CustomViewApi", value = "TooltipSelection")
public class TooltipSelection extends ViewSelectionMetaBase {
	@FieldTagThree
	public ViewSelection selection;

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj, NullResultPolicy filterForNested) {
		final TooltipSelection other = (TooltipSelection) obj;
		// Equal when both selections are null or are the same instance, and unequal when just one
		// is null; otherwise the nested comparison decides under the given policy.
		if (this.selection != other.selection
				&& (this.selection == null || other.selection == null
						|| !BeanEquality.sameNested(this.selection, other.selection, filterForNested))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public boolean sameAs(Bean obj) {
		final TooltipSelection other = (TooltipSelection) obj;
		if (this.selection != other.selection
				&& (this.selection == null || other.selection == null
						|| !this.selection.sameAs((Bean) other.selection))) {
			return false;
		}
		return true;
	}

	@MethodAnnotation
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// A null selection gives 31 * 1 + 0 = 31.
		result = prime * result + (this.selection == null ? 0 : this.selection.hashCode());
		return result;
	}

	public TooltipSelection() {

	}

	public TooltipSelection(TooltipSelection copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		// Builds a fresh ViewSelection through its copy constructor, so the copy and the source
		// hold separate instances.
		this.selection = (copyFrom.selection == null ? null
				: new ViewSelection(copyFrom.selection, null));

	}

	@MethodAnnotation
	protected void copyValuesFrom(TooltipSelection copyFrom) {
		// Superclass fields are copied first, then the selection is replaced.
		super.copyFieldsFrom(copyFrom);
		this.selection = (copyFrom.selection == null ? null
				: new ViewSelection(copyFrom.selection, null));

	}

	@MethodAnnotation
	@Override
	public Bean copy() {
		return new TooltipSelection(this, null);
	}
}
