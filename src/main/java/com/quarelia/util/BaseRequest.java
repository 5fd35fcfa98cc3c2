package com.quarelia.util;

import com.quarelia.util.res.Resource;

/**
 * Is told of the entries of the cache of temporary files: when one is created, and when the cache is full.
 * Handlers are registered in {@link ErrorReport#handlers}.
 */
public interface BaseRequest {

	void onEntryCreated(Resource entry);

	void onCacheFull(Resource cacheRoot);
}
