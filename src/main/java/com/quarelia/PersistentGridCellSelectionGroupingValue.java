/*
 * Bean pairing a Grouping with a value whose permitted classes are String, Number, Date,
 * ValueRange2 and AllMarker. Both equality methods require matching runtime classes for each field
 * before comparing contents. Hashing combines the two fields, and copying builds a new grouping
 * through copy() and a new value through ListCopier.deepCopy.
 */
package com.quarelia;

import java.util.Date;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.AllMarker;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.ValueRange2;

@TypeInfo(group = "CustomPivotView", value = "PersistentGridCellSelectionGroupingValue")
public class PersistentGridCellSelectionGroupingValue extends ReflectiveBean {
	public Grouping grouping;
	/**
	 * The field is typed Object; the annotation lists the classes it may hold.
	 */
	@RestFieldOptions(value = { String.class, Number.class, Date.class, ValueRange2.class, AllMarker.class })
	public Object value;

	public PersistentGridCellSelectionGroupingValue() {
		super();
	}

	@Override
	@MethodAnnotation
	public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
		final PersistentGridCellSelectionGroupingValue other = (PersistentGridCellSelectionGroupingValue) obj;
		// Runtime classes must match first, so groupings of different subclasses are unequal
		// without reaching BeanUtils.
		if (this.grouping != other.grouping && (this.grouping == null || other.grouping == null
				|| this.grouping.getClass() != other.grouping.getClass()
				|| !BeanUtils.equalsWithFilter(this.grouping, other.grouping, filterForNested))) {
			return false;
		}
		// Example: an Integer 5 against a Long 5 fails the getClass check and returns false.
		if (this.value != other.value && (this.value == null || other.value == null
				|| this.value.getClass() != other.value.getClass()
				|| !BeanUtils.equalsWithFilter(this.value, other.value, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(final Bean obj) {
		final PersistentGridCellSelectionGroupingValue other = (PersistentGridCellSelectionGroupingValue) obj;
		if (this.grouping != other.grouping && (this.grouping == null || other.grouping == null
				|| this.grouping.getClass() != other.grouping.getClass()
				|| !this.grouping.equalsValue((Bean) other.grouping))) {
			return false;
		}
		// Here value is compared with BeanUtils.contentsEqual rather than with the filtered
		// comparison.
		if (this.value != other.value && (this.value == null || other.value == null
				|| this.value.getClass() != other.value.getClass() || !BeanUtils.contentsEqual(this.value, other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		int hash = 1;
		hash = hash * 31 + (this.grouping == null ? 0 : this.grouping.hashCode());
		// With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
		hash = hash * 31 + (this.value == null ? 0 : this.value.hashCode());
		return hash;
	}

	public PersistentGridCellSelectionGroupingValue(final PersistentGridCellSelectionGroupingValue other,
			final ArgumentHolder marker) {
		// The copy is cast back to Grouping, so a copy() returning another type would throw
		// ClassCastException here.
		this.grouping = (Grouping) ((other.grouping == null) ? null : other.grouping.copy());
		// The value goes through ListCopier.deepCopy with Object.class as the target type instead
		// of being shared.
		this.value = ((other.value == null) ? null : ListCopier.deepCopy(Object.class, other.value));
	}

	@MethodAnnotation
	protected void assignFrom(final PersistentGridCellSelectionGroupingValue o) {
		// Same copying rules as the copy constructor; o must not be null.
		this.grouping = (Grouping) ((o.grouping == null) ? null : o.grouping.copy());
		this.value = ((o.value == null) ? null : ListCopier.deepCopy(Object.class, o.value));
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		// Delegates to the copy constructor with a null marker.
		return new PersistentGridCellSelectionGroupingValue(this, null);
	}
}
