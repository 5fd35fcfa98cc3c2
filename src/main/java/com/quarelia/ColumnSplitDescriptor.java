package com.quarelia;

import com.quarelia.util.res.Resource;

import java.text.SimpleDateFormat;
import java.util.Date;

public class ColumnSplitDescriptor
{
	/**
	 * Answers the resource beside the given one whose name has the current time, in the given
	 * pattern, added before its extension (after a space where insertSpace is set).
	 */
	public static Resource applyToResource(final Resource resource, final String pattern, final boolean insertSpace) {
		if (resource == null || pattern == null || pattern.isEmpty()) {
			return resource;
		}
		final String timestamp = new SimpleDateFormat(pattern).format(new Date());
		final String name = resource.getBaseName() + (insertSpace ? " " : "") + timestamp + resource.getSuffix();
		final Resource sibling = resource.getSibling(name);
		return sibling == null ? resource : sibling;
	}
}
