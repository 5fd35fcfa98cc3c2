package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.SQLDialect;

/**
 * The dialect of a database file read from a location (LocationDescriptor): standard SQL as the default jOOQ dialect
 * writes it, with sub-queries and no DISTINCT ON.
 */
public final class LocationDialect extends AbstractDialect {
	public static final LocationDialect INSTANCE = new LocationDialect();

	private LocationDialect() {
		super(SQLDialect.DEFAULT);
	}

	@Override
	public String dialectName() {
		return getClass().getSimpleName();
	}

	@Override
	public SqlQueryRenderer getSettingsSource() {
		return SqlQueryRenderer.INSTANCE;
	}

	@Override
	public boolean hasDistinctOn() {
		return false;
	}

	@Override
	public boolean supportsSubquery() {
		return true;
	}
}
