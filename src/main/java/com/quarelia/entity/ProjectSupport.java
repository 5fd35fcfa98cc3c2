package com.quarelia.entity;

import com.quarelia.ClientContext;
import com.quarelia.util.res.Resource;

/**
 * What a project listing ({@link ProjectListing}) asks: the regular expression of a name filter with wildcards, and
 * whether a folder grants an access.
 */
final class ProjectSupport {

	private ProjectSupport() {
	}

	/**
	 * The regular expression of a filter with wildcards ('*' any text, '?' one character); null where the filter has
	 * none, so that it is matched as plain text.
	 */
	static String toRegex(String pattern) {
		if (pattern.indexOf('*') < 0 && pattern.indexOf('?') < 0) {
			return null;
		}
		final StringBuilder regex = new StringBuilder();
		final StringBuilder literal = new StringBuilder();
		for (int i = 0; i < pattern.length(); i++) {
			final char c = pattern.charAt(i);
			if (c == '*' || c == '?') {
				if (literal.length() > 0) {
					regex.append(java.util.regex.Pattern.quote(literal.toString()));
					literal.setLength(0);
				}
				regex.append(c == '*' ? ".*" : ".");
			} else {
				literal.append(c);
			}
		}
		if (literal.length() > 0) {
			regex.append(java.util.regex.Pattern.quote(literal.toString()));
		}
		return regex.toString();
	}

	/** Whether the folder of the resource grants the access that the endpoint asks for. */
	static boolean hasPermission(ProjectSettings settings, ClientContext clientContext, AbstractEndpoint view, Resource resource) {
		return ModelHelper.permits(settings, view, resource);
	}
}
