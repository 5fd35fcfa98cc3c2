package com.quarelia;

import com.quarelia.util.res.Resource;

/**
 * The matcher of ResultMatcher.DEFAULT_FILTER: it takes the platform's default
 * resource (ResultMatcher.defaultValue()) and nothing else; neither exclusive
 * nor required (the interface's defaults).
 */
class DefaultFilter implements ResultMatcher {
	@Override
	public boolean matches(Resource resource) {
		return resource != null && resource.equals(defaultValue());
	}
}
