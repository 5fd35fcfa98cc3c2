/*
 * Bean that holds one field name: equality, hash code and toString all rest on that name alone,
 * and a null name is allowed. The copy constructor and copyValueFrom share the same name string,
 * so a copy has equal name and hash.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.GeneratedMethod;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

@TypeInfo("FieldValue")
public class NamedFieldValue extends Bean<NamedFieldValue> {
	public NamedFieldValue() {}

	@Override
	public String toString() {
		return name;
	}

	public String name;

	@Override
	@GeneratedMethod
	public boolean equalsWithFilter(Bean obj, NestedFilter filterForNested) {
		NamedFieldValue other = (NamedFieldValue) obj;
		// Two names match when both are null or when they are equal strings.
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public boolean equalsBean(Bean obj) {
		NamedFieldValue other = (NamedFieldValue) obj;
		if (name != other.name && (name == null || other.name == null || !name.equals(other.name))) {
			return false;
		}
		return true;
	}

	@Override
	@GeneratedMethod
	public int hashCode() {
		// A null name adds 0, so its hash is 31.
		return 1 * 31 + (name == null ? 0 : name.hashCode());
	}

	/** Whether {@code other} names the same field, as {@link #isSameAs(Object)}. */
	public boolean isSame(Object other) {
		return isSameAs(other);
	}

	public NamedFieldValue(NamedFieldValue copyFrom, CopyMarker marker) {
		name = copyFrom.name;
	}

	@GeneratedMethod
	protected void copyValueFrom(NamedFieldValue copyFrom) {
		name = copyFrom.name;
	}

	@Override
	@GeneratedMethod
	public Bean copy() {
		return new NamedFieldValue(this, null);
	}
}
