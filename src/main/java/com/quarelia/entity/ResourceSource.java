package com.quarelia.entity;

import com.quarelia.CacheKey;
import com.quarelia.ItemInfo;
import com.quarelia.ServerBookmarkType;

/**
 * The report of a request with what its bookmarks are read from (RequestAdapter): the report, the folder of the
 * server it is shared from, the kind of bookmarks it keeps and what the request may do with them.
 */
interface ResourceSource {

	ItemInfo getItem();

	boolean isReadOnly();

	com.quarelia.util.res.Resource getResourceRoot();

	ServerBookmarkType getBookmarkType();

	boolean canRead();

	boolean canWrite();

	/** The key of the user the request is made for. */
	CacheKey getCacheKey();

	/** The report session of the request. */
	ItemSync getSession();

	/** The report the request is made on (as {@link #getItem()}). */
	default ItemInfo getDocument() {
		return getItem();
	}

	/** The user the request is made for (as {@link #getCacheKey()}); null where none is signed in. */
	default CacheKey getUser() {
		return getCacheKey();
	}
}
