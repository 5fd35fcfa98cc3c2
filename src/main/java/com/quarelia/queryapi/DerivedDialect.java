package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.SQLDialect;

/**
 * A dialect that JdbcDriverOptionsSupport picks by the prefix of a JDBC URL (hidden in its string table): standard
 * SQL as the default jOOQ dialect writes it, with sub-queries and no DISTINCT ON.
 */
public final class DerivedDialect extends AbstractDialect {
	public static final DerivedDialect TERTIARY = new DerivedDialect("TERTIARY");

	private final String variant;

	private DerivedDialect(String variant) {
		super(SQLDialect.DEFAULT);
		this.variant = variant;
	}

	@Override
	public String dialectName() {
		return getClass().getSimpleName() + '.' + this.variant;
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
