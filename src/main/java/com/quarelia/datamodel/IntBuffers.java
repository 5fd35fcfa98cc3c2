package com.quarelia.datamodel;

import com.quarelia.util.AppException;

/**
 * Holds the shared flags that the generated guard checks of the JSON node matchers read ({@link JsonNodeMatcher}),
 * and the checks of the JSON that the batch writer exchanges with its service ({@link JsonRowMapper}).
 */
final class IntBuffers {

	private static final int[] FLAGS = new int[0];

	private IntBuffers() {
	}

	static int[] flags() {
		return FLAGS;
	}

	/** Checks a name that the JSON of a batch service names a source or a field by: it must not be blank. */
	static void checkName(final String name) throws AppException {
		if (name == null || name.trim().isEmpty()) {
			throw new AppException(name == null ? "" : name);
		}
	}

	/** The error of a batch result that does not have the form the writer reads. */
	static AppException createError() {
		return new AppException("");
	}
}
