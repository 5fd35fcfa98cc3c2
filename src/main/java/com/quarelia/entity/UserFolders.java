package com.quarelia.entity;

import java.util.Locale;

/**
 * The folders of a user's own files on the server (JsonRequestBuilder.forUserFile): below the user's folder, one for
 * the files that the user hands in and one for those made for the user. No folder is named in the code: each is its
 * kind's name in lower case (as ApiEndpoints names its paths).
 */
final class UserFolders {

	private enum Kind {
		INPUT, OUTPUT
	}

	private UserFolders() {
	}

	static String pathFor(final String user, final boolean input) {
		return user + "/" + (input ? Kind.INPUT : Kind.OUTPUT).name().toLowerCase(Locale.ROOT);
	}
}
