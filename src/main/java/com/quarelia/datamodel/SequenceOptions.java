/*
 * Abstract base for sequence settings with no fields of its own; subclasses supply createSequence,
 * and the type references DateSequenceOptions.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group="DataManagerApi", value="SequenceOptions")
@TypeReference(value = DateSequenceOptions.class)
public abstract class SequenceOptions extends ReflectiveBean
{
	public abstract RequestHandler createSequence();

	public SequenceOptions()
	{
	}
	@Override
	@MethodAnnotation
	public boolean matchesNested(Bean obj, NullResultPolicy filterForNested)
	{
		// With no fields to compare, matching and content equality hold for any two
		// SequenceOptions, and hashCode returns the constant 1.
		final SequenceOptions other = (SequenceOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsContent(Bean obj)
	{
		final SequenceOptions other = (SequenceOptions) obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int hash = 1;
		return hash;
}

	public SequenceOptions(SequenceOptions copyFrom, ArgumentHolder marker)
	{
		// Calls the no-argument superclass constructor, so nothing from copyFrom is copied at this
		// level.
		super();
		
	}

@MethodAnnotation
protected void copyFieldsFrom(SequenceOptions copyFrom)
{
}

	}
