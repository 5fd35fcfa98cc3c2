/*
 * Describes one filter condition as a column, a comparison operator and a value, with value
 * equality, hashing and copying. The value is an Object that may be a string, a double or an
 * ArrayList of IN values, and a null value stands for the null value to match. Equality compares
 * the column as a string and the operator by identity. It then compares the values through
 * BeanUtils3, but only once both values share a runtime class.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldMarker4;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.FilterOperator;

public class ComparisonFilter extends AbstractEmptyBean
{
	public ComparisonFilter()
	{
	}

	@ApiNameAnnotation("column to compare")
	@FieldTagThree	public String field;

	@ApiNameAnnotation("enum — comparison operator (=,!=,>, ...). For IN use = with an array of values.")
	@FieldTagThree	public FilterOperator operator;

	/**
	 * Because null is a real match target, two filters that both hold null compare equal and hash
	 * alike.
	 */
	@ApiNameAnnotation("Use when matching with a literal value or an array of IN values. Unlike SQL, you can specify null for the null value. For date values, use an ISO date or datetime string; don't filter date values using numbers.")
	@RestFieldOptions({String.class, Double.class, ArrayList.class})
	@FieldMarker4	public Object value;

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		// The argument must be a non-null ComparisonFilter; any other bean fails the cast.
		final ComparisonFilter other = (ComparisonFilter)obj;
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field)))
			return false;
		if (this.operator != other.operator)
			return false;
		// A single string and a one-element list holding that string have different classes, so
		// those two filters are unequal.
		if ((this.value != other.value) && ((this.value == null) || (other.value == null) || (this.value.getClass() != other.value.getClass()) || !com.quarelia.bean.BeanUtils3.valuesEqual(this.value,other.value,filterForNested)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final ComparisonFilter other = (ComparisonFilter)obj;
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field)))
			return false;
		if (this.operator != other.operator)
			return false;
		if ((this.value != other.value) && ((this.value == null) || (other.value == null) || (this.value.getClass() != other.value.getClass()) || !com.quarelia.bean.BeanUtils3.valuesEqualUnfiltered(this.value,other.value)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		result = prime * result + ((field == null) ? 0 : field.hashCode());
		// Example: with field "a" (hash 97) and a null operator and value, the steps give 31+97 =
		// 128, then 3968, then 123008.
		result = prime * result + ((operator == null) ? 0 : operator.ordinal());
		result = prime * result + ((value== null) ? 0 : (value.hashCode()));
		return result;
	}

	public ComparisonFilter(ComparisonFilter copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.field = copyFrom.field;
		this.operator = copyFrom.operator;
		// A list of IN values is passed through ListCopier.copyValue rather than assigned
		// directly, and a null value stays null.
		this.value = (copyFrom.value == null) ? null : com.quarelia.bean.ListCopier.copyValue(Object.class,copyFrom.value) ;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ComparisonFilter copyFrom)
	{
		// Inherited state is assigned through assignFrom before this class's own fields are
		// overwritten.
		super.assignFrom(copyFrom);
		this.field = copyFrom.field;
		this.operator = copyFrom.operator;
		this.value = (copyFrom.value == null) ? null : com.quarelia.bean.ListCopier.copyValue(Object.class,copyFrom.value) ;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ComparisonFilter(this,(ArgumentHolder)null);
	}
}
