/*
 * Protocol that grants full access to every URL and shortens URLs for display through
 * ResourceUtils.
 */
package com.quarelia.util;

import com.quarelia.AccessLevel;
import com.quarelia.util.res.ResourceUtils;

import java.net.URL;

class AlwaysAllowUrlPolicy extends Protocol {
	AlwaysAllowUrlPolicy(final String name, final SortableName sortableName) {
		super(name, sortableName);
		
		// All four marks are applied in the constructor, so no instance exists without them.
		markSealed();
		markPooled();
		markTrusted();
		markCacheable();
	}
	
	/**
	 * The URL is ignored: any value, null included, gets YES.
	 */
	@Override public AccessLevel getAccess(final URL u) {
		return AccessLevel.YES;
	}
	
	@Override public String format(final URL u, final int maxLength, final boolean showFilename, final boolean showTail) {
		return ResourceUtils.abbreviateUrl(u, maxLength, showFilename, showTail);
	}
}
