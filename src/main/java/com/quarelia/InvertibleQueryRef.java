/*
 * Holds a query reference plus an invert flag, as a bean with value equality, hashing and copying.
 * Both equality methods compare query first and then invert, returning false at the first
 * mismatch. hashCode mixes the same two fields in the same order. Copying goes through the copy
 * constructor, which builds a new QueryRef from the source's rather than reusing it.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", value = "InvertibleQueryRef", aliases = "Devices")
public class InvertibleQueryRef extends ReflectiveBean
{
	@DeprecatedField
	public QueryRef query = null;
	public boolean invert = false;	
	
	public InvertibleQueryRef()
	{
	}
	
	@Override
	@MethodAnnotation
	public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested)
	{
		InvertibleQueryRef other = (InvertibleQueryRef)obj;
		// The queries match when both are the same reference, which covers both being null. A null
		// on only one side means unequal. Otherwise the nested comparison runs with the caller's
		// filter.
		if (this.query != other.query && (this.query == null || other.query == null || !BeanUtils3.compareField(this.query, other.query, filterForNested))) { return false; }
		if (this.invert != other.invert) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj)
	{
		InvertibleQueryRef other = (InvertibleQueryRef)obj;
		if (this.query != other.query && (this.query == null || other.query == null || !this.query.isEqualTo((Bean) other.query))) { return false; }
		if (this.invert != other.invert) { return false; }
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int i = 1;
		i = i * 31 + (this.query == null ? 0 : this.query.hashCode());
		// 1231 and 1237 are the values Boolean.hashCode gives for true and false.
		i = i * 31 + (this.invert ? 1231 : 1237);
		return i;
	}


	// ***** Bean Boilerplate

	public InvertibleQueryRef(InvertibleQueryRef copyFrom, ArgumentHolder marker)
	{
		// A null query stays null; otherwise the QueryRef copy constructor makes a separate object
		// for the copy.
		this.query = copyFrom.query == null ? null : new QueryRef(copyFrom.query, null);
		this.invert = copyFrom.invert;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(InvertibleQueryRef copyFrom)
	{
		this.query = copyFrom.query == null ? null : new QueryRef(copyFrom.query, null);
		this.invert = copyFrom.invert;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new InvertibleQueryRef(this, null);
	}

}
