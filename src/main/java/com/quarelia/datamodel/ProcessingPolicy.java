package com.quarelia.datamodel;

/**
 * When the rows given to a new {@link DataTable} are checked against its fields: always (and
 * fixed where they don't fit), by the runtime's setting, only in tests, or never.
 */
public enum ProcessingPolicy {
	AUTO,
	ALWAYS_AND_FIX_SILENTLY,
	DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST,
	NEVER_NOT_EVEN_TESTS
}
