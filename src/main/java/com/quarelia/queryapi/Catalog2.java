package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.SQLDialect;

/**
 * A dialect that JdbcDriverOptionsSupport picks by the prefix of a JDBC URL (hidden in its string table): standard
 * SQL as the default jOOQ dialect writes it, with sub-queries and no DISTINCT ON.
 */
public final class Catalog2 extends AbstractDialect {
	public static final Catalog2 PRIMARY = new Catalog2("PRIMARY");
	public static final Catalog2 SECONDARY = new Catalog2("SECONDARY");
	public static final Catalog2 TERTIARY = new Catalog2("TERTIARY");

	private final String variant;

	private Catalog2(String variant) {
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
