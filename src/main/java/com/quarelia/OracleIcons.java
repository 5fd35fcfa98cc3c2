package com.quarelia;

/**
 * The SQL dialect of Oracle connections (OracleDatabase.getDialect): Oracle
 * quotes identifiers in double quotes, as standard SQL does, so it keeps
 * {@link ComponentIcon}'s standard quoting.
 */
public final class OracleIcons {

	/** An Oracle connection. */
	public static final ComponentIcon ORACLE = new ComponentIcon();

	private OracleIcons() {
	}
}
