/*
 * Immutable outcome of handling a request: redirect() marks the request as handled and sends it to
 * the given URL with 302, while create() leaves it unhandled and turns it into a 302 redirect only
 * when used is true and a browser prefix is present.
 */
package com.quarelia.entity;

import com.quarelia.util.HttpStatus2;
import com.quarelia.util.TextUtil;

public final class RedirectResult {

	public final boolean handled;
	public final boolean redirect;
	public final String redirectUrl;
	public final String path;
	public final String message;
	public final HttpStatus2 status;

	private RedirectResult(final boolean handled, final boolean redirect, final String redirectUrl, final String path, final String message,
			final HttpStatus2 status) {
		this.handled = handled;
		this.redirect = redirect;
		this.redirectUrl = redirectUrl;
		this.path = path;
		this.message = message;
		this.status = status;
	}

	public static RedirectResult redirect(final String url) {
		return new RedirectResult(true, true, url, null, null, HttpStatus2.CODE_302_FOUND);
	}

	public static RedirectResult create(final boolean used, final String path, final String message, final String browserPrefix,
			final String controller, final HttpStatus2 status) {
		// If used is true but the prefix is blank, this falls through to a non-redirect result
		// with the caller's status and no URL.
		if (used && !TextUtil.isBlank(browserPrefix)) {
			final String url = RedirectUrls.build(browserPrefix, path, message, controller);
			return new RedirectResult(false, true, url, path, message, HttpStatus2.CODE_302_FOUND);

		}
		return new RedirectResult(false, false, null, path, message, status);
	}
}
