package com.quarelia;

/**
 * Values that the program's features share. BEAN_OBJECT_CLASS_NAME is the SQL renderer of the
 * PostgreSQL dialect (PostgresDialect.getSettingsSource): PostgreSQL takes the common rendering of
 * SqlQueryRenderer.
 */
public final class Features {
	public static final SqlQueryRenderer BEAN_OBJECT_CLASS_NAME = SqlQueryRenderer.INSTANCE;

	private Features() {
	}
}
