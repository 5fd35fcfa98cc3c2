/*
 * Serves documentation under a fixed path prefix. load strips basePath from the request, returns
 * null when the prefix does not match, redirects to the root when nothing follows the prefix, and
 * otherwise passes the remainder to the subclass's buildResponse. Static flags are held once for
 * the class and shared by every endpoint. toStringMap reads one of them to decide how many of the
 * root request's query parameters it copies.
 */
package com.quarelia.bean.restapi.docs;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.ResourceLoader2;
import com.quarelia.util.UrlUtil;

import java.util.HashMap;
import java.util.Map;

public abstract class AbstractDocsEndpoint implements ResourceLoader2 {
	
	public final String basePath;
	
	/**
	 * basePath must begin with "/", but this is checked only by an assertion, so with assertions
	 * off any value is stored.
	 */
	public AbstractDocsEndpoint(final String basePath) {
		assert basePath.startsWith("/");
		this.basePath = basePath;
	}
	
	/**
	 * Uses the same prefix test as load, so a caller can check for a match without building a
	 * response.
	 */
	public final boolean hasEntry(final HttpRequest2 request) {
		return request.stripPrefix(this.basePath) != null;
	}
	
	@Override
	public final HttpResponse2 load(final HttpRequest2 request) {
		final HttpRequest2 entry = request.stripPrefix(this.basePath);
		if (entry == null) { return null; }
		// An empty remainder means the request named exactly the prefix, so it is redirected
		// instead of reaching buildResponse.
		if (entry.path.equals("")) { return request.redirectToRoot(); }
		return this.buildResponse(entry);
	}

	protected abstract HttpResponse2 buildResponse(HttpRequest2 request);
	
	/**
	 * Copies from request.getRoot() rather than from the request passed in, and each stored value
	 * goes through UrlUtil.paramValue.
	 */
	protected Map<String, String> toStringMap(final HttpRequest2 request) {
		final Map<String, String> map = new HashMap<String, String>();
		// Once the static flag is set, only the first parameter is copied.
		final boolean readAll = isUninitialized();
		for (final String k : request.getRoot().queryParams.keySet()) {
			map.put(k, UrlUtil.paramValue(request.getRoot().queryParams.get(k)));
			if ( ! readAll) { break; }
		}
		return map;
	}

	// ================================================

	private static boolean initialized;
	public static void setInitialized(final boolean initialized) { AbstractDocsEndpoint.initialized = initialized; }
	public static boolean isInitialized() { return AbstractDocsEndpoint.initialized; }
	/**
	 * Only the negation of isInitialized.
	 */
	public static boolean isUninitialized() { if ( ! isInitialized()) { return true; } return false; }

	// the docs page lists and serves its resources only while this is set (its callers break or
	// return null otherwise), so it starts set
	private static boolean filtered = true;
	public static boolean isFiltered() { return AbstractDocsEndpoint.filtered; }

	private static boolean singleEntry;
	public static boolean isSingleEntry() { return AbstractDocsEndpoint.singleEntry; }

	static {
		if (isUninitialized()) { 
		}
		else {
			{
				AbstractDocsEndpoint.setInitialized(true);
			}
		}
	}

}
