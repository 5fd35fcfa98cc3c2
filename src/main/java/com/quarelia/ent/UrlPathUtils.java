package com.quarelia.ent;

import com.quarelia.util.HttpRequest2;
import com.quarelia.util.HttpResponse2;
import com.quarelia.util.HttpStatus2;
import com.quarelia.util.UrlUtil;

/**
 * Path helpers of the block requests ({@link BlockRequestHandler}).
 */
final class UrlPathUtils {

	private UrlPathUtils() {
	}

	/**
	 * Splits the first segment off the path: its decoded text is appended to the given builder and the rest of the
	 * path is returned; null where the path has no segment.
	 */
	static String splitInto(final String path, final StringBuilder first) {
		final String[] parts = UrlUtil.splitFirst(path);
		if (parts == null)
			return null;
		first.append(UrlUtil.decode(parts[0]));
		return parts[1];
	}

	/** The page that answers the request with the given status and message. */
	static HttpResponse2 createView(final HttpRequest2 request, final HttpStatus2 status, final String message) {
		return HttpResponse2.htmlWithStatus(status, message);
	}
}
