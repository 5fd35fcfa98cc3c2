/*
 * Describes a numeric range on one named field, with each bound optional, as a StatusBean. The
 * equality, hash and copy methods delegate to the superclass and then handle field, lower and
 * upper in that order. Because the bounds are typed as Number, equality requires the same boxed
 * class as well as the same value.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Bean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;

@ApiNameAnnotation("A range filter for numbers")
public class NumericRangeFilter extends StatusBean {

	@ApiNameAnnotation("The numeric field that the filter acts upon")
	@FieldFlag
	@FieldTagThree
	public String field;
	/**
	 * The bounds are stored and compared as given. No ordering between lower and upper, and no
	 * non-null field, is checked in this class.
	 */
	@ApiNameAnnotation("The inclusive lower bound of the numeric range. Records with values greater than or equal to this number will match. Use null to indicate no lower bound.")
	public Number lower;
	@ApiNameAnnotation("The inclusive upper bound of the numeric range. Records with values less than or equal to this number will match. Use null to indicate no upper bound.")
	public Number upper;

	public NumericRangeFilter() {
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested) {
		if (!super.equalsNested(obj, filterForNested))
			return false;
		// The cast runs only after the superclass check passes, and it needs obj to be a
		// NumericRangeFilter or a subclass.
		NumericRangeFilter other = (NumericRangeFilter) obj;
		if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field)))
			return false;
		// The getClass test makes Integer 5 and Long 5L unequal, even though both hash to 5. For
		// the same reason, Double 5.0 never equals Integer 5.
		if (this.lower != other.lower && (this.lower == null || other.lower == null || this.lower.getClass() != other.lower.getClass() || !this.lower.equals(other.lower)))
			return false;
		if (this.upper != other.upper && (this.upper == null || other.upper == null || this.upper.getClass() != other.upper.getClass() || !this.upper.equals(other.upper)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsBean(Bean obj) {
		if (!super.equalsBean(obj))
			return false;
		NumericRangeFilter other = (NumericRangeFilter) obj;
		if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field)))
			return false;
		// Same bound checks as equalsNested, after StatusBean's equalsBean instead of its nested
		// comparison.
		if (this.lower != other.lower && (this.lower == null || other.lower == null || this.lower.getClass() != other.lower.getClass() || !this.lower.equals(other.lower)))
			return false;
		if (this.upper != other.upper && (this.upper == null || other.upper == null || this.upper.getClass() != other.upper.getClass() || !this.upper.equals(other.upper)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// With super hash h, field "a" (hash 97) and both bounds null, the steps give 31h + 97,
		// then 961h + 3007, then 29791h + 93217, wrapped to int.
		int hash = super.hashCode();
		hash = 31 * hash + (this.field == null ? 0 : this.field.hashCode());
		hash = 31 * hash + (this.lower == null ? 0 : this.lower.hashCode());
		hash = 31 * hash + (this.upper == null ? 0 : this.upper.hashCode());
		return hash;
	}

	/**
	 * Shares the field String and both bound objects by reference rather than duplicating them.
	 */
	public NumericRangeFilter(NumericRangeFilter copyFrom, ArgumentHolder marker) {
		super(copyFrom, null);
		this.field = copyFrom.field;
		this.lower = copyFrom.lower;
		this.upper = copyFrom.upper;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(NumericRangeFilter copyFrom) {
		// Overwrites this instance in place, superclass state first.
		super.copyFrom(copyFrom);
		this.field = copyFrom.field;
		this.lower = copyFrom.lower;
		this.upper = copyFrom.upper;
	}

	@Override
	@MethodAnnotation
	public Bean copy() {
		return new NumericRangeFilter(this, null);
	}
}
