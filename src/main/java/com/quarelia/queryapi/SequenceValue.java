/*
 * A bean that pairs a Grouping with an arbitrary value and prints as {item=value}. Equality
 * requires both fields to match in runtime class before their contents are compared. The copy
 * constructor and copyFields copy the grouping with its own deepCopy and pass the value through
 * ListCopier.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanType;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@BeanType
public class SequenceValue extends Bean {
	
	public Grouping sequenceItem;
	public Object value;
	
	public SequenceValue() {
	}
	
	/**
	 * Stores both arguments as given, without copying; either may be null.
	 */
	public SequenceValue(Grouping sequenceItem, Object value) {
		this.sequenceItem = sequenceItem;
		this.value = value;
	}
	
	@Override
	public String toString() {
		return "{"+sequenceItem+"="+value+"}";
	}

	@Override
	@MethodAnnotation
	public boolean beanEqualsNested(Bean obj, NullResultPolicy filterForNested) {
		SequenceValue other = (SequenceValue) obj;
		// The nested variant compares the grouping through BeanUtils3 with the null-result policy,
		// whereas beanEquals calls the grouping's own beanEquals.
		if (sequenceItem != other.sequenceItem && (sequenceItem == null || other.sequenceItem == null
				|| sequenceItem.getClass() != other.sequenceItem.getClass()
				|| !BeanUtils3.valuesEqualNested(sequenceItem, other.sequenceItem, filterForNested))) {
			return false;
		}
		if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
				|| !BeanUtils3.valuesEqualNested(value, other.value, filterForNested))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean beanEquals(Bean obj) {
		SequenceValue other = (SequenceValue) obj;
		if (sequenceItem != other.sequenceItem && (sequenceItem == null || other.sequenceItem == null
				|| sequenceItem.getClass() != other.sequenceItem.getClass()
				|| !sequenceItem.beanEquals((Bean) other.sequenceItem))) {
			return false;
		}
		if (value != other.value && (value == null || other.value == null || value.getClass() != other.value.getClass()
				|| !BeanUtils3.valuesEqual(value, other.value))) {
			return false;
		}
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode() {
		// Computes (1*31 + groupingHash)*31 + valueHash, so with a null grouping the result is 961
		// plus the value's hash from BeanUtils3.
		return (1 * 31 + (sequenceItem == null ? 0 : sequenceItem.hashCode())) * 31 + BeanUtils3.valueHashCode(value);
	}

	public SequenceValue(SequenceValue copyFrom, ArgumentHolder marker) {
		// A null grouping or value in the source stays null; the cast back to Grouping expects
		// deepCopy to return a Grouping.
		sequenceItem = (Grouping) (copyFrom.sequenceItem == null ? null : copyFrom.sequenceItem.deepCopy());
		value = copyFrom.value == null ? null : ListCopier.copyValue(Object.class, copyFrom.value);
	}

	@MethodAnnotation
	protected void copyFields(final SequenceValue copyFrom) {
		// Overwrites both fields on an existing instance by the same copying rules as the copy
		// constructor.
		sequenceItem = (Grouping) (copyFrom.sequenceItem == null ? null : copyFrom.sequenceItem.deepCopy());
		value = copyFrom.value == null ? null : ListCopier.copyValue(Object.class, copyFrom.value);
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy() {
		return new SequenceValue(this, null);
	}
	
}
