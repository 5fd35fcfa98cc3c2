/*
 * Describes one aggregate output column as an input column, an aggregation function and an alias,
 * and gives it value equality, hashing and copying. Both isEqualTo overloads compare the same
 * three fields and ignore the nested-filter policy, since none of the fields is a bean. copy
 * builds a new instance through the copy constructor, which copies all three references; the
 * strings are immutable and the function is an enum constant, so a copy can be changed without
 * touching its source.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

public class AggregateField extends AbstractEmptyBean
{
	public AggregateField()
	{
	}

	@ApiNameAnnotation("input column to calculation function upon, use null for 'record_count' function, mandatory otherwise")
	public String field;
    
	@ApiNameAnnotation("aggregation function (record_count, sum, mean, median, min, max)")
	@FieldTagThree	public AggregateFunction3 function;

	@ApiNameAnnotation("name of the new column")
	@FieldTagThree	public String alias;
	
	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		// The argument must be a non-null AggregateField; any other bean fails the cast.
		final AggregateField other = (AggregateField)obj;
		// The same reference, including both null, counts as equal; exactly one null counts as
		// different; otherwise String.equals decides.
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field)))
			return false;
		if (this.function != other.function)
			return false;
		if ((this.alias != other.alias) && ((this.alias == null) || (other.alias == null) || !this.alias.equals(other.alias)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final AggregateField other = (AggregateField)obj;
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field)))
			return false;
		if (this.function != other.function)
			return false;
		if ((this.alias != other.alias) && ((this.alias == null) || (other.alias == null) || !this.alias.equals(other.alias)))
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
		// The enum is hashed by its ordinal, so reordering its constants changes the hash; with
		// all three fields null the result is 31*31*31 = 29791.
		result = prime * result + ((function == null) ? 0 : function.ordinal());
		result = prime * result + ((alias == null) ? 0 : alias.hashCode());
		return result;
	}

	public AggregateField(AggregateField copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.field = copyFrom.field;
		this.function = copyFrom.function;
		this.alias = copyFrom.alias;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(AggregateField copyFrom)
	{
		// Inherited state is assigned through assignFrom before this class's own fields are set.
		super.assignFrom(copyFrom);
		this.field = copyFrom.field;
		this.function = copyFrom.function;
		this.alias = copyFrom.alias;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new AggregateField(this,(ArgumentHolder)null);
	}
}
