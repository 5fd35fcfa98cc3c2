package com.quarelia;

import com.quarelia.util.SortableName;

/**
 * The protocol that {@link ProxyStreamHandler} registers its stream handler with: a {@link UrlContentHandler}
 * under the given prefix and stem name.
 */
class DefaultSource extends UrlContentHandler
{
	DefaultSource(String prefix, SortableName stemName) {
		super(prefix, stemName);
	}
}
