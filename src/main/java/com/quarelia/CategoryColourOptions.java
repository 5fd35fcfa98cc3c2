/*
 * Declares a colour-options bean with no fields of its own, so both equality checks return true,
 * the hash is the constant 1, and copying produces a fresh instance with nothing to transfer.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(group = "ProjectModel", aliases = "Devices", value = "CategoryColourOptions")
public class CategoryColourOptions extends ReflectiveBean
{
	public CategoryColourOptions() {
		super();
	}

	@Override
	@MethodAnnotation
	public boolean equalsNested(Bean obj, NullResultPolicy filterForNested)
	{
		CategoryColourOptions other;
		// The cast still throws ClassCastException when obj is another Bean type, even though no
		// field is compared afterwards.
		other = (CategoryColourOptions)obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public boolean equalsValue(Bean obj)
	{
		CategoryColourOptions other;
		other = (CategoryColourOptions)obj;
		return true;
	}

	@Override
	@MethodAnnotation
	public int hashCode()
	{
		int result;
		result = 1;
		return result;
	}

	public CategoryColourOptions(CategoryColourOptions copyFrom, final com.quarelia.bean.ArgumentHolder marker)
	{
	}

	@MethodAnnotation
	protected void copyFieldsFrom(CategoryColourOptions copyFrom)
	{
	}

	@Override
	@MethodAnnotation
	public Bean deepCopy()
	{
		return new CategoryColourOptions(this, null);
	}
}
