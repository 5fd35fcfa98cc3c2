/*
 * Protocol whose constructor applies the sealed, pooled, immutable, trusted and cacheable marks,
 * and which reports AccessLevel.UNLIKELY for every URL.
 */
package com.quarelia.util;

import com.quarelia.AccessLevel;

import java.net.URL;

final class UrlResourceReader extends Protocol {

    UrlResourceReader( String id, SortableName name ) {
        super( id, name );
        markSealed();
        markPooled();
        markImmutable();
        markTrusted();
        markCacheable();
    }

    @Override
    public AccessLevel getAccess( URL url ) {
        return AccessLevel.UNLIKELY;
    }

}
