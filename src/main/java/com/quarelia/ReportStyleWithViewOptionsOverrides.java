/*
 * Extends ReportStyle with a map from string keys to ViewOptionOverrides. Equality, hashing and
 * copying chain to ReportStyle before they deal with the map. Both copy paths build the new map
 * through ListCopier.copyMap instead of storing the source's map reference.
 */
package com.quarelia;

import java.util.HashMap;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanProperty;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="ReportStyleWithViewOptionsOverrides", group="BrandingApi")
public class ReportStyleWithViewOptionsOverrides extends ReportStyle
{
	@FieldTagThree
	@BeanProperty public HashMap<String, ViewOptionOverrides> viewOptionOverrides = new HashMap<String, ViewOptionOverrides>();

	/**
	 * After the parent check and a cast that throws ClassCastException for other types, the maps
	 * pass when identical or both null. They fail when one is null or their runtime classes
	 * differ, so a HashMap subclass never equals a plain HashMap here.
	 */
	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		if (!super.equalsNested(other, filterForNested)) return false;
		final ReportStyleWithViewOptionsOverrides that = (ReportStyleWithViewOptionsOverrides)other;
		if (this.viewOptionOverrides!=that.viewOptionOverrides && (this.viewOptionOverrides==null || that.viewOptionOverrides==null || this.viewOptionOverrides.getClass()!=that.viewOptionOverrides.getClass() || !BeanUtils3.getField(this.viewOptionOverrides, that.viewOptionOverrides, filterForNested))) return false;
		return true;
	}
	
	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		if (!super.equalsValues(other)) return false;
		final ReportStyleWithViewOptionsOverrides that = (ReportStyleWithViewOptionsOverrides)other;
		if (this.viewOptionOverrides!=that.viewOptionOverrides && (this.viewOptionOverrides==null || that.viewOptionOverrides==null || this.viewOptionOverrides.getClass()!=that.viewOptionOverrides.getClass() || !BeanUtils3.deepEquals(this.viewOptionOverrides, that.viewOptionOverrides))) return false;
		return true;
	}
	
	/**
	 * HashMap.hashCode sums its entry hashes, so the result doesn't depend on iteration order; an
	 * empty map adds 0, the same as null.
	 */
	@MethodAnnotation @Override public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + ((this.viewOptionOverrides==null) ? 0 : this.viewOptionOverrides.hashCode());
		return result;
	}

	public ReportStyleWithViewOptionsOverrides() {}

	public ReportStyleWithViewOptionsOverrides(final ReportStyleWithViewOptionsOverrides copyFrom, final CopyMarker marker)
	{
		super(copyFrom, null);
		this.viewOptionOverrides = (copyFrom.viewOptionOverrides==null) ? null : ListCopier.copyMap(copyFrom.viewOptionOverrides);
	}

	@MethodAnnotation
	protected void copyStyleFrom(final ReportStyleWithViewOptionsOverrides copyFrom)
	{
		super.copyFields(copyFrom);
		this.viewOptionOverrides = (copyFrom.viewOptionOverrides==null) ? null : ListCopier.copyMap(copyFrom.viewOptionOverrides);
	}

	@MethodAnnotation @Override public Bean copy()
	{
		return new ReportStyleWithViewOptionsOverrides(this, null);
	}

}
