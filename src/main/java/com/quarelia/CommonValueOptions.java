/*
 * Pairs a string value with a colour, and gives the pair field-by-field equality, hashing and
 * copying. Both equality methods check the two fields in the same way and ignore the filter
 * argument.
 */
package com.quarelia;

import java.awt.Color;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

@TypeInfo(value="CommonValueOptions", group="BrandingApi")
public class CommonValueOptions extends ReflectiveBean
{
	@FieldTagThree
	public String value;

	@FieldTagThree
	public Color colour;

	/**
	 * The cast throws ClassCastException for any other type. Identical references, including both
	 * null, pass; a single null fails; colours of different runtime classes fail before equals is
	 * tried.
	 */
	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		final CommonValueOptions that = (CommonValueOptions)other;
		if (this.value!=that.value && (this.value==null || that.value==null || !this.value.equals(that.value))) return false;
		if (this.colour!=that.colour && (this.colour==null || that.colour==null || this.colour.getClass()!=that.colour.getClass() || !this.colour.equals(that.colour))) return false;
		return true;
	}

	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		final CommonValueOptions that = (CommonValueOptions)other;
		if (this.value!=that.value && (this.value==null || that.value==null || !this.value.equals(that.value))) return false;
		if (this.colour!=that.colour && (this.colour==null || that.colour==null || this.colour.getClass()!=that.colour.getClass() || !this.colour.equals(that.colour))) return false;
		return true;
	}
	
	/**
	 * Starting from 1 with both fields null gives 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@MethodAnnotation @Override public int hashCode()
	{
		int result = 1;
		result = 31 * result + ((this.value==null) ? 0 : this.value.hashCode());
		result = 31 * result + ((this.colour==null) ? 0 : this.colour.hashCode());
		return result;
	}

	public CommonValueOptions() {}

	/**
	 * Shares the String and Color references, and both types are immutable, so changes to the
	 * original can't reach the copy. The marker is ignored.
	 */
	public CommonValueOptions(final CommonValueOptions copyFrom, final CopyMarker marker)
	{
		this.value = copyFrom.value;
		this.colour = copyFrom.colour;
	}

	@MethodAnnotation
	protected void copyValueOptionsFrom(final CommonValueOptions copyFrom)
	{
		this.value = copyFrom.value;
		this.colour = copyFrom.colour;
	}

	@MethodAnnotation @Override public Bean copy()
	{
		return new CommonValueOptions(this, null);
	}

}
