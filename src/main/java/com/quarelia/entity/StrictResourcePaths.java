package com.quarelia.entity;

import java.io.FileNotFoundException;

/**
 * The resource paths that ResourceResolver3 serves only from the application's own resources while
 * the licence is not compliant (a project or cache copy may not stand in for them then).
 * Every path that the application's own resources hold counts as such a path: a strict path has to
 * be one of them (resolving it strictly finds nothing else), so no path that should be strict is let
 * through to a project or cache copy.
 */
final class StrictResourcePaths {

	private StrictResourcePaths() {
	}

	static boolean contains(final String path) {
		if (path == null) {
			return false;
		}
		try {
			return ResourceResolver3.findFile(path, false) != null;
		} catch (FileNotFoundException e) {
			return false;
		}
	}
}
