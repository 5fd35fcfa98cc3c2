package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The matcher of ResultMatcher.ALWAYS_ALLOW: every resource passes; neither
 * exclusive nor required (the interface's defaults).
 */
public class AlwaysAllowPolicy implements ResultMatcher
{
	@Override
	public boolean matches(Resource resource)
	{
		return true;
	}
}
