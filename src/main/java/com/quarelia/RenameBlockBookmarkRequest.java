/*
 * Adds two deprecated fields, oldBookmarkName and replaceDescription, and a description to
 * BlockBookmarkRequest. Equality, hashing and both copy paths chain to the parent first and then
 * cover the three fields in the same order.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.DeprecatedField;

@TypeInfo(value="RenameBlockBookmarkRequest", group="BookmarkApi")
public class RenameBlockBookmarkRequest extends BlockBookmarkRequest
{
	@DeprecatedField
	public String oldBookmarkName;
	
	/**
	 * Defaults to false, so a request that never sets it compares and hashes as false.
	 */
	@DeprecatedField
	public boolean replaceDescription = false;
	
	public String description;

	/**
	 * BlockBookmarkRequest adds no equality override, so super resolves to BookmarkRequest. The
	 * deprecated fields still count, so two requests that differ only in oldBookmarkName are
	 * unequal.
	 */
	@MethodAnnotation @Override public boolean equalsNested(final Bean other, final NullResultPolicy filterForNested)
	{
		if (!super.equalsNested(other, filterForNested)) return false;
		final RenameBlockBookmarkRequest that = (RenameBlockBookmarkRequest)other;
		if (this.oldBookmarkName!=that.oldBookmarkName && (this.oldBookmarkName==null || that.oldBookmarkName==null || !this.oldBookmarkName.equals(that.oldBookmarkName))) return false;
		if (this.replaceDescription!=that.replaceDescription) return false;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}

	@MethodAnnotation @Override public boolean equalsValues(final Bean other)
	{
		if (!super.equalsValues(other)) return false;
		final RenameBlockBookmarkRequest that = (RenameBlockBookmarkRequest)other;
		if (this.oldBookmarkName!=that.oldBookmarkName && (this.oldBookmarkName==null || that.oldBookmarkName==null || !this.oldBookmarkName.equals(that.oldBookmarkName))) return false;
		if (this.replaceDescription!=that.replaceDescription) return false;
		if (this.description!=that.description && (this.description==null || that.description==null || !this.description.equals(that.description))) return false;
		return true;
	}
	
	/**
	 * replaceDescription adds 1231 when true and 1237 when false, as Boolean.hashCode does. With
	 * both strings null and the flag false, the result is 29791 * h + 38347 in wrapping int
	 * arithmetic, where h is the inherited hash.
	 */
	@MethodAnnotation @Override public int hashCode()
	{
		int result = super.hashCode();
		result = 31 * result + ((this.oldBookmarkName==null) ? 0 : this.oldBookmarkName.hashCode());
		result = 31 * result + (this.replaceDescription ? 1231 : 1237);
		result = 31 * result + ((this.description==null) ? 0 : this.description.hashCode());
		return result;
	}

	public RenameBlockBookmarkRequest() {}

	/**
	 * The strings are shared by reference and the boolean copied by value; the marker is not
	 * forwarded.
	 */
	public RenameBlockBookmarkRequest(final RenameBlockBookmarkRequest copyFrom, final CopyMarker marker)
	{
		super(copyFrom, null);
		this.oldBookmarkName = copyFrom.oldBookmarkName;
		this.replaceDescription = copyFrom.replaceDescription;
		this.description = copyFrom.description;
	}

	/**
	 * Updates this object in place through copyRequestFrom, overwriting all three fields.
	 */
	@MethodAnnotation
	protected void copyRenameFrom(final RenameBlockBookmarkRequest copyFrom)
	{
		super.copyRequestFrom(copyFrom);
		this.oldBookmarkName = copyFrom.oldBookmarkName;
		this.replaceDescription = copyFrom.replaceDescription;
		this.description = copyFrom.description;
	}

	@MethodAnnotation @Override public Bean copy()
	{
		return new RenameBlockBookmarkRequest(this, null);
	}

}
