/*
 * Pairs a list of field descriptors with a source string, and provides value equality, hashing and
 * copying for the pair. The no-argument constructor starts with an empty list, so a freshly built
 * instance has its fields set, while the copy constructor keeps null if the original held null.
 * Equality requires both lists to have the same runtime class before handing them to
 * BeanUtils3.getField.
 */
package com.quarelia;

import java.util.ArrayList;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class FieldListSource extends AbstractEmptyBean
{
	public FieldListSource()
	{
		// Starting with an empty list rather than null means a new instance compares unequal to
		// one whose fields is null.
		this.fields = new ArrayList();
	}

	@FieldTagThree	@FieldMarkerF public ArrayList<FieldDescriptor> fields; 
	public String source;

	@Override
	@MethodAnnotation
	public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested)
	{
		// The argument must be a non-null FieldListSource; any other bean fails the cast.
		final FieldListSource other = (FieldListSource)obj;
		if ((this.fields != other.fields) && ((this.fields == null) || (other.fields == null) || (this.fields.getClass() != other.fields.getClass()) || !com.quarelia.bean.BeanUtils3.getField(this.fields,other.fields,filterForNested)))
			return false;
		if ((this.source != other.source) && ((this.source == null) || (other.source == null) || !this.source.equals(other.source)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final FieldListSource other = (FieldListSource)obj;
		if ((this.fields != other.fields) && ((this.fields == null) || (other.fields == null) || (this.fields.getClass() != other.fields.getClass()) || !com.quarelia.bean.BeanUtils3.getField(this.fields,other.fields)))
			return false;
		if ((this.source != other.source) && ((this.source == null) || (other.source == null) || !this.source.equals(other.source)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// An empty ArrayList hashes to 1, so a new instance with a null source hashes to 31*(31+1)
		// = 992.
		result = prime * result + ((fields == null) ? 0 : fields.hashCode());
		result = prime * result + ((source == null) ? 0 : source.hashCode());
		return result;
	}

	public FieldListSource(FieldListSource copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.fields = (copyFrom.fields == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fields) ;
		this.source = copyFrom.source;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FieldListSource copyFrom)
	{
		// Inherited state is taken through the superclass's copyFieldsFrom before the list and
		// source are replaced.
		super.copyFieldsFrom(copyFrom);
		this.fields = (copyFrom.fields == null) ? null : com.quarelia.bean.ListCopier.copyList(copyFrom.fields) ;
		this.source = copyFrom.source;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new FieldListSource(this,(ArgumentHolder)null);
	}
}
