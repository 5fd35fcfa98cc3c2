package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

/**
 * A bare column reference whose identity is only the field string.
 */
public class ColumnRef extends AbstractEmptyBean
{
	public ColumnRef()
	{
	}

	/** The index of the view's column that the reference stands for. */
	public transient int index;
	/** The column's format key. */
	public transient Container2 key;

	/** A reference to the column at the index, of the format key; its field is the key's name and the index. */
	public ColumnRef(int index, Container2 key)
	{
		this.index = index;
		this.key = key;
		this.field = key.name + index;
	}

	@ApiNameAnnotation("A column which must present directly in the query's `input`, or for the case of an expression in a 'derive' query, it can be the alias for another derived field in the same query")
	@FieldTagThree	public String field;

	/** The name of the column that the reference names. */
	public String getColumnName()
	{
		return this.field;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		final ColumnRef other = (ColumnRef)obj;
		// Two null fields are equal, but one null against a name is not. The policy argument is
		// unused.
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final ColumnRef other = (ColumnRef)obj;
		if ((this.field != other.field) && ((this.field == null) || (other.field == null) || !this.field.equals(other.field)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null field gives 31*1+0 = 31, and field "a" gives 31+97 = 128.
		result = prime * result + ((field == null) ? 0 : field.hashCode());
		return result;
	}

	public ColumnRef(ColumnRef copyFrom, ArgumentHolder marker)
	{
		// The marker argument is not used, and the base class always receives null.
		super(copyFrom,(ArgumentHolder)null);
		this.field = copyFrom.field;
		this.index = copyFrom.index;
		this.key = copyFrom.key;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(ColumnRef copyFrom)
	{
		super.assignFrom(copyFrom);
		this.field = copyFrom.field;
		this.index = copyFrom.index;
		this.key = copyFrom.key;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new ColumnRef(this,(ArgumentHolder)null);
	}
}
