/*
 * Abstract base for block bookmark requests that adds no fields; its copy constructor and copy
 * helper only forward to BookmarkRequest.
 */
package com.quarelia;

import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value="BlockBookmarkRequest", group="BookmarkApi")
public abstract class BlockBookmarkRequest extends BookmarkRequest
{
	public BlockBookmarkRequest() {}

	public BlockBookmarkRequest(final BlockBookmarkRequest copyFrom, final CopyMarker marker)
	{
		super(copyFrom, null);
	}

	/**
	 * Gives subclasses a typed step to chain their own copy helpers through.
	 */
	@MethodAnnotation
	protected void copyRequestFrom(final BlockBookmarkRequest copyFrom)
	{
		super.copyFields(copyFrom);
	}

}
