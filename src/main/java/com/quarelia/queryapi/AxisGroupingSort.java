/*
 * Holds the sort setting for a grid's series of grouping values: a QueryMeasure plus a direction.
 * The direction starts as ascending and is set back to ascending whenever strict mode is applied
 * and it is null. Equality, hashing and copying each run QueryMeasure's version first and then add
 * the direction, so the three stay consistent.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.ValidatingRestException;

@ApiNameAnnotation("Sort configuration for the series of grouping values in the grid. Similar to TableMeasure.")
@TypeInfo(
		group = "QueryApi",
		value = "AxisGroupingSort")
@BeanOptions(exposure = com.quarelia.bean.Visibility.EXCLUDE)
public class AxisGroupingSort extends QueryMeasure {
	@ApiNameAnnotation("The direction to sort in. Default ASCENDING.")
	public SortDirection direction;
	
	public AxisGroupingSort() {
		super();
		this.direction = SortDirection.ASCENDING;
	}
	
	/**
	 * Whether the sort ends on the values of a sequence of measures (a measure contextual from a sequence), whose
	 * grouping its sequenceId names.
	 */
	public boolean endsWithTotal() {
		return isContextual();
	}

	/**
	 * Whether this measure takes its values from a sequence of measures (the grouping its sequenceId names).
	 */
	public boolean usesSequence() {
		return isContextual();
	}

	@Override
	public void setStrictMode(boolean strictMode) throws ValidatingRestException {
		super.setStrictMode(strictMode);
		// Restores the default if the field was set to null after construction, so code that runs
		// after strict mode can read a direction without a null check.
		if(this.direction == null) {
			this.direction = SortDirection.ASCENDING;
		}
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsWithNested(Bean other, NullResultPolicy filterForNested) {
		if(!super.equalsWithNested(other, filterForNested)) {
			return false;
		}
		// If other is not an AxisGroupingSort and the superclass check still passed, this cast
		// throws ClassCastException.
		final AxisGroupingSort that = (AxisGroupingSort)other;
		// Enum constants are singletons, so an identity comparison is an exact value comparison;
		// null matches only null.
		if(this.direction != that.direction) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean other) {
		if(!super.equalsValue(other)) {
			return false;
		}
		final AxisGroupingSort that = (AxisGroupingSort)other;
		if(this.direction != that.direction) {
			return false;
		}
		return true;
	}
	
	@Override
	@MethodAnnotation
	public int hashCode() {
		int result = super.hashCode();
		// Uses the ordinal instead of Enum.hashCode, which is identity-based, so the hash is the
		// same on every run. For example, a superclass hash of 10 and ordinal 1 give 10*31+1 =
		// 311, and a null direction adds 0.
		result = result * 31 + (this.direction == null ? 0 : this.direction.ordinal());
		return result;
	}
	
	@MethodAnnotation
	protected void copyFields(AxisGroupingSort copyFrom) {
		super.copyFields(copyFrom);
		this.direction = copyFrom.direction;
	}
	
	/**
	 * Copy constructor behind copy(). The marker argument is ignored and null is passed up.
	 * Sharing the direction reference is enough because enum constants are immutable.
	 */
	public AxisGroupingSort(AxisGroupingSort copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.direction = copyFrom.direction;
	}
	
	@Override
	@MethodAnnotation
	public Bean copy() {
		return new AxisGroupingSort(this, null);
	}
}
