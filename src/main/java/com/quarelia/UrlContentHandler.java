/*
 * Registers a Protocol that is marked cacheable, pooled and logged, grants AccessLevel.YES for
 * every URL, and formats URLs through ResourceUtils.abbreviateUrl.
 */
package com.quarelia;

import java.net.URL;

import com.quarelia.util.Protocol;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.ResourceUtils;

class UrlContentHandler extends Protocol
{	
	UrlContentHandler(String prefix, SortableName stemName) {
		super(prefix, stemName);
		markCacheable();
		markPooled();
		markLogged();
	}
	
	@Override
	public AccessLevel getAccess(URL resId)
	{
		return AccessLevel.YES;
	}
	
	@Override
	public String format(URL url, int flags, boolean sortable, boolean hierarchical)
	{
		return ResourceUtils.abbreviateUrl(url, flags, sortable, hierarchical);
	}
}
