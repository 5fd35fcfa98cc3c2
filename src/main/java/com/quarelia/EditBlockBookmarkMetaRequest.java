/*
 * Adds one description string to BlockBookmarkRequest. Equality, hashing and copying each deal
 * with the parent's fields first and then with this one.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="EditBlockBookmarkMetaRequest", group="BookmarkApi")
public class EditBlockBookmarkMetaRequest extends BlockBookmarkRequest
{
	public String description;

	/**
	 * BlockBookmarkRequest overrides neither equality method, so super resolves to
	 * BookmarkRequest. Its result is checked first, then the cast, which throws ClassCastException
	 * for other types, and then the description.
	 */
	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		if (!super.equalsNested(other, filterForNested)) return false;
		final EditBlockBookmarkMetaRequest that = (EditBlockBookmarkMetaRequest)other;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}

	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		if (!super.equalsValues(other)) return false;
		final EditBlockBookmarkMetaRequest that = (EditBlockBookmarkMetaRequest)other;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}
	
	/**
	 * A null description adds 0, so the result is exactly 31 times the inherited hash.
	 */
	@MethodAnnotation @Override public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + ((this.description==null) ? 0 : this.description.hashCode());
		return result;
	}

	public EditBlockBookmarkMetaRequest() {}

	public EditBlockBookmarkMetaRequest(final EditBlockBookmarkMetaRequest copyFrom, final CopyMarker marker)
	{
		super(copyFrom, null);
		this.description = copyFrom.description;
	}

	/**
	 * Chains through copyRequestFrom instead of the constructor, so it updates this existing
	 * object in place.
	 */
	@MethodAnnotation
	protected void copyEditMetaFrom(final EditBlockBookmarkMetaRequest copyFrom)
	{
		super.copyRequestFrom(copyFrom);
		this.description = copyFrom.description;
	}

	@MethodAnnotation @Override public Bean copy()
	{
		return new EditBlockBookmarkMetaRequest(this, null);
	}

}
