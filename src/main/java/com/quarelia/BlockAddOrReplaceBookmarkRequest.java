/*
 * A bookmark request that adds a block name and a description to its base request and compares
 * both by value. equalsNested and equalsValues first defer to the matching base method, then cast
 * the other bean to this type and compare the two strings. hashCode folds both strings into the
 * base hash with the factor 31. copy goes through the copy constructor, which hands the source to
 * the base's copy constructor and then takes over both string references.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="BlockAddOrReplaceBookmarkRequest", group="BookmarkApi")
public class BlockAddOrReplaceBookmarkRequest extends BlockBookmarkRequest
{
	public String blockName;

	public String description;

	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		if (!super.equalsNested(other, filterForNested)) return false;
		// This line is reached only after the base comparison passed; the cast throws
		// ClassCastException if other is of another type.
		final BlockAddOrReplaceBookmarkRequest that = (BlockAddOrReplaceBookmarkRequest)other;
		// The strings match when they are the same reference (both null included); otherwise both
		// must be non-null and equal by equals.
		if (this.blockName!=that.blockName && (this.blockName==null || that.blockName==null || !this.blockName.equals(that.blockName))) return false;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}

	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		if (!super.equalsValues(other)) return false;
		final BlockAddOrReplaceBookmarkRequest that = (BlockAddOrReplaceBookmarkRequest)other;
		if (this.blockName!=that.blockName && (this.blockName==null || that.blockName==null || !this.blockName.equals(that.blockName))) return false;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}

	@MethodAnnotation @Override public int hashCode()
	{
		int result = super.hashCode();
		// A null adds 0; for example, with base hash h, a null blockName and description "x", the
		// result is 31*(31*h+0)+"x".hashCode().
		result = 31 * result + ((this.blockName==null) ? 0 : this.blockName.hashCode());
		result = 31 * result + ((this.description==null) ? 0 : this.description.hashCode());
		return result;
	}

	public BlockAddOrReplaceBookmarkRequest() {}

	public BlockAddOrReplaceBookmarkRequest(final BlockAddOrReplaceBookmarkRequest copyFrom, final CopyMarker marker)
	{
		super(copyFrom, null);
		this.blockName = copyFrom.blockName;
		this.description = copyFrom.description;
	}

	@MethodAnnotation @Override public Bean copy()
	{
		return new BlockAddOrReplaceBookmarkRequest(this, null);
	}

}
