package com.quarelia;

/**
 * The SQL dialect of SQLite connections (LocationSourceType.getRenderer): SQLite
 * quotes identifiers in double quotes, as standard SQL does, so it keeps
 * {@link ComponentIcon}'s standard quoting.
 */
public final class ComponentIcons {

	/** A SQLite database connection. */
	public static final ComponentIcon DATA_SOURCE = new ComponentIcon();

	private ComponentIcons() {
	}
}
