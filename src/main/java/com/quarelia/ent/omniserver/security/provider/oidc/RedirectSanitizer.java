package com.quarelia.ent.omniserver.security.provider.oidc;

import com.quarelia.util.TextUtil;

/**
 * Makes the address that a sign-in page sends the user back to safe: only a path on this server is kept (no
 * scheme, no host, no tabs or line breaks), escaped for the page that it is written into; any other address gives null,
 * for which the page links nowhere (LoginResponses.infoPage).
 */
final class RedirectSanitizer {

	private RedirectSanitizer() {
	}

	static String sanitize(final String path) {
		if (path == null) {
			return null;
		}
		final String p = path.trim();
		if (!p.startsWith("/") || p.startsWith("//") || p.startsWith("/\\")) {
			return null;
		}
		if (p.indexOf('\r') >= 0 || p.indexOf('\n') >= 0 || p.indexOf('\t') >= 0) {
			return null;
		}
		return TextUtil.escapeHtml(p);
	}
}
