package com.quarelia.dm._legacy;

/**
 * Constants of the legacy data manager's actions.
 */
final class LegacyConstants {

	/** The file types (extensions) a search domain action runs on: the legacy source files, as SourceFlags.EXTENSIONS. */
	static final String[] SEARCH_DOMAINS = SourceFlags.EXTENSIONS;

	private LegacyConstants() {
	}
}
