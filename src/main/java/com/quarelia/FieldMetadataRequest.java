/*
 * Carries the single parameter of the field_metadata function, the name of the field whose
 * metadata is requested, with value equality, hashing and copying. Both isEqualTo overloads
 * compare only fieldName and ignore the nested-filter policy, and copying shares the immutable
 * name string.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Parameters to the field_metadata function. Describes statistical and categorical metadata for a field as Min, Max, Mean, Median, and Unique count.")
@BeanOptions(naming=Visibility.INCLUDE, serialization=Visibility.EXCLUDE, deserialization=Visibility.EXCLUDE, exposure=Visibility.EXCLUDE)
public class FieldMetadataRequest extends AbstractEmptyBean
{
	/** Function name is 'field_metadata' */
	public static final String FUNCTION_NAME = "field_metadata";

	public FieldMetadataRequest()
	{
	}

	@ApiNameAnnotation("The name of the field for which to retrieve meta data information")
	@FieldTagThree @FieldFlag public String fieldName;

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj, com.quarelia.bean.NullResultPolicy filterForNested)
	{
		// The argument must be a non-null FieldMetadataRequest; any other bean fails the cast.
		final FieldMetadataRequest other = (FieldMetadataRequest)obj;
		// A null name equals only another null; otherwise String.equals decides.
		if ((this.fieldName != other.fieldName) && ((this.fieldName == null) || (other.fieldName == null) || !this.fieldName.equals(other.fieldName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean isEqualTo(com.quarelia.bean.Bean obj)
	{
		final FieldMetadataRequest other = (FieldMetadataRequest)obj;
		if ((this.fieldName != other.fieldName) && ((this.fieldName == null) || (other.fieldName == null) || !this.fieldName.equals(other.fieldName)))
			return false;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// A null name gives 31; otherwise the result is 31 plus the name's String hash, so "x"
		// (hash 120) gives 151, and large hashes wrap in int arithmetic.
		result = prime * result + ((fieldName == null) ? 0 : fieldName.hashCode());
		return result;
	}

	public FieldMetadataRequest(FieldMetadataRequest copyFrom, ArgumentHolder marker)
	{
		super(copyFrom,(ArgumentHolder)null);
		this.fieldName = copyFrom.fieldName;
	}

	@MethodAnnotation
	protected void copyFieldsFrom(FieldMetadataRequest copyFrom)
	{
		// Inherited state is taken through the superclass's copyFieldsFrom before the name is
		// replaced.
		super.copyFieldsFrom(copyFrom);
		this.fieldName = copyFrom.fieldName;
	}

	@Override
	@MethodAnnotation
	public Bean copy()
	{
		return new FieldMetadataRequest(this,(ArgumentHolder)null);
	}
}
