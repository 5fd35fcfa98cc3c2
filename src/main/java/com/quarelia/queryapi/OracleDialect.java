package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.SQLDialect;
import org.jooq.SelectQuery;

/**
 * The query dialect of Oracle Database (OracleDatabase gives it). The open jOOQ edition has no Oracle dialect, so
 * queries are built in its default one, whose identifiers are double-quoted as Oracle takes them; Oracle takes no
 * LIMIT, so a row range is written as OFFSET ... ROWS FETCH NEXT ... ROWS ONLY (Oracle 12c and later).
 */
public class OracleDialect extends AbstractDialect {
	public static final OracleDialect INSTANCE = new OracleDialect();

	private OracleDialect() {
		super(SQLDialect.DEFAULT);
	}

	@Override
	public String dialectName() {
		return "Oracle";
	}

	@Override
	public SqlQueryRenderer getSettingsSource() {
		return SqlQueryRenderer.INSTANCE;
	}

	@Override
	protected boolean supportsLimit() {
		return false;
	}

	@Override
	protected void applyLimit(SelectQuery q, Long limit, Long offset) {
		final StringBuilder option = new StringBuilder("offset ").append(offset == null ? 0L : offset.longValue()).append(" rows");
		if (limit != null) {
			option.append(" fetch next ").append(limit.longValue()).append(" rows only");
		}
		q.addOption(option.toString());
	}

	@Override
	public boolean supportsBoolean() {
		return false;
	}

	@Override
	public boolean hasDistinctOn() {
		return false;
	}

	@Override
	public boolean supportsMerge() {
		return true;
	}

	@Override
	public boolean supportsSubquery() {
		return true;
	}
}
