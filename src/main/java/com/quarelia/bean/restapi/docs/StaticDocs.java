/*
 * Serves per-endpoint static documentation files under the DOCSON_PATH prefix. buildResponse
 * always throws, so callers test hasEntry and then call serveFile, as ApiDocs.handle does.
 * serveFile looks the module up in DocsRegistry and asks Item.handler for a resource named after
 * the found endpoint. A registry miss or an endpoint without a value gives 404, a missing handler
 * 500, and a missing file a redirect.
 */
package com.quarelia.bean.restapi.docs;

import com.quarelia.DebugFlags3;
import com.quarelia.bean.restapi.ApiModule;
import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.Item;
import com.quarelia.util.res.Resource;

public class StaticDocs extends AbstractDocsEndpoint {

	/** Per-position XOR values used to decode {@link #strings}. */
	private static final int[] XOR_KEYS = { 56, 48, 4, 59, 12, 48, 10 };

	private static final String[] strings;

	static {
		// Ten slots; the second call continues at the index the first returned.
		final String[] decoded = new String[10];
		final int count = decodeChunk("", 128, 16, decoded, 0);
		decodeChunk("", 12, 15, decoded, count);
		strings = decoded;
	}

	/** Decodes length-prefixed, XOR-obscured strings from {@code data} into {@code target}; returns the next free index. */
	private static int decodeChunk(final String data, int length, final int key, final String[] target, int index) {
		int pos = 0;
		if (data.length() == 0) return index;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			int i = 0;
			do {
				chars[i] = (char) (chars[i] ^ (key ^ XOR_KEYS[i % 7]));
				i++;
			} while (i < chars.length);
			target[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return index;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	/**
	 * Computed once when the class loads; when assertions are on, serveFile rejects a null api.
	 */
	static final boolean assertionsDisabled = !ApiDocs.class.desiredAssertionStatus();

	public StaticDocs() {
		super(ApiDocs.DOCSON_PATH);
	}

	@Override
	protected HttpResponse2 buildResponse(final HttpRequest2 request) {
		// Always throws, so load on this endpoint returns only null or the bare-prefix redirect.
		throw new IllegalStateException(strings[5]);
	}

	public HttpResponse2 serveFile(final ApiModule api, final HttpRequest2 request) {
		if ( ! assertionsDisabled && api == null) {
			throw new AssertionError();
		}
		// Requires a request that matches basePath; otherwise entry is null and entry.path throws
		// NullPointerException.
		final HttpRequest2 entry = request.stripPrefix(this.basePath);
		if (entry.path.equals("")) {
			return entry.redirectToRoot();
		}
		final EndpointDoc endpoint = DocsRegistry.INSTANCE.find(api);
		if (endpoint == null) {
			// The extra line prints only when DebugFlags3 is initialized, while the namespace line
			// below prints every time.
			if (DebugFlags3.isInitialized()) {
				System.err.println(strings[0]);
			}
			System.err.println(strings[2]+api.namespace);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, strings[7], false);
		}
		// The endpoint is registered but has no value, which is also answered with 404, using
		// different text.
		if ( ! endpoint.hasValue()) {
			System.err.println(strings[6]+api.namespace);
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_404_NOT_FOUND, strings[1], false);
		}
		else if (Item.handler == null) {
			return HttpResponse2.textWithFlag(HttpStatus2.CODE_500_INTERNAL_SERVER_ERROR, strings[3], false);
		}
		else {
			String resPath = entry.path;
			if (resPath.equals("")) {
				resPath = strings[8];
			}
			// The resource name is a table prefix, then the endpoint's name, then the remaining
			// path.
			final Resource resource = Item.handler.getResource(strings[4]+endpoint.getName()+resPath);
			if (resource == null) {
				if (DebugFlags3.isInitialized()) {
					System.err.println(strings[9]);
				}
				// Unlike the registry misses above, a missing file redirects instead of returning
				// 404.
				return entry.redirectToCurrent();
			}
			else {
				return HttpResponse2.fromResource(resource);
			}
		}
	}
}
