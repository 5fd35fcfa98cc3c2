/*
 * Pairs a field name with an optional link field as a bean that can be compared, hashed and
 * copied. Both match methods use the same rule for each string: equal by equals, with null
 * matching only null, so they always give the same answer. hashCode folds the two strings with the
 * usual 31 multiplier, and both copy paths assign the string references directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "CustomTableView",
		value = "PersistentFieldLinkOptions")
public class FieldLinkOptions extends ReflectiveBean {

	@FieldTagThree
	public String fieldName;

	/**
	 * Null by default, like fieldName, and a null on both sides counts as a match.
	 */
	public String linkField = null;

	@Override
	@MethodAnnotation
	public boolean matchesNested(final Bean other, final NullResultPolicy policy) {
		// The cast throws ClassCastException for any other type, and fieldName is checked before
		// linkField, so a fieldName mismatch returns without looking at linkField.
		final FieldLinkOptions that = (FieldLinkOptions) other;

		// fieldName
		if (((this.fieldName != that.fieldName) && ((this.fieldName == null) || (that.fieldName == null) || !this.fieldName.equals(that.fieldName)))) {
			return false;
		}

		// linkField
		if (((this.linkField != that.linkField) && ((this.linkField == null) || (that.linkField == null) || !this.linkField.equals(that.linkField)))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public boolean matches(final Bean other) {
		final FieldLinkOptions that = (FieldLinkOptions) other;

		// fieldName
		if (((this.fieldName != that.fieldName) && ((this.fieldName == null) || (that.fieldName == null) || !this.fieldName.equals(that.fieldName)))) {
			return false;
		}

		// linkField
		if (((this.linkField != that.linkField) && ((this.linkField == null) || (that.linkField == null) || !this.linkField.equals(that.linkField)))) {
			return false;
		}

		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Example: with fieldName "a" (hash 97) and linkField null, n52 = 31 + 97 = 128 and n53 =
		// 128 * 31 + 0 = 3968.
		int super_hash = 1;

		// instance fields
		final int n52 = (super_hash * 31) + ((this.fieldName == null) ? 0 : this.fieldName.hashCode());
		final int n53 = (n52 * 31) + ((this.linkField == null) ? 0 : this.linkField.hashCode());

		return n53;
	}

	public FieldLinkOptions() {
	}

	/**
	 * Strings are immutable, so sharing the references still leaves the copy independent of later
	 * reassignments on the source.
	 */
	public FieldLinkOptions(final FieldLinkOptions copyFrom, final ArgumentHolder notUsedDummyArgument) {
		this.fieldName = copyFrom.fieldName;
		this.linkField = copyFrom.linkField;
	}

	@MethodAnnotation
	protected void assignFrom(final FieldLinkOptions other) {
		this.fieldName = other.fieldName;
		this.linkField = other.linkField;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new FieldLinkOptions(this, null/*notUsed*/);
	}
}
