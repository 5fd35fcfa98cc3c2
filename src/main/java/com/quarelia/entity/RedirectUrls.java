package com.quarelia.entity;

import com.quarelia.util.UrlUtil;

/**
 * Builds the address that a browser is sent to ({@link RedirectResult#create}): the browser prefix and the path, with
 * the message and the controller as query parameters where given.
 */
final class RedirectUrls {

	private RedirectUrls() {
	}

	static String build(final String browserPrefix, final String path, final String message, final String controller) {
		final StringBuilder url = new StringBuilder(browserPrefix);
		if (path != null) {
			url.append(path);
		}
		char separator = url.indexOf("?") < 0 ? '?' : '&';
		if (message != null) {
			url.append(separator).append("message=").append(UrlUtil.encode(message));
			separator = '&';
		}
		if (controller != null) {
			url.append(separator).append("controller=").append(UrlUtil.encode(controller));
		}
		return url.toString();
	}
}
