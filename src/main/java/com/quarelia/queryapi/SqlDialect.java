package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.SQLDialect;
import org.jooq.SelectQuery;
import org.jooq.impl.DSL;

/**
 * The query dialect of Microsoft SQL Server and Azure SQL (SqlServerDatabase and SqlServerType give it). The open
 * jOOQ edition has no SQL Server dialect, so queries are built in its default one; SQL Server takes no LIMIT, so a
 * row range is written as OFFSET ... ROWS FETCH NEXT ... ROWS ONLY, which needs an ORDER BY.
 */
public class SqlDialect extends AbstractDialect {
	public static final SqlDialect INSTANCE = new SqlDialect();

	/** The dialect that writes SQL in jOOQ's default form (standard quoting): the same object as {@link #INSTANCE}. */
	public static final SqlDialect DEFAULT = INSTANCE;

	private SqlDialect() {
		super(SQLDialect.DEFAULT);
	}

	/** The name as an SQL identifier of this dialect, quoted as the dialect quotes names. */
	public String quoteIdentifier(final String name) {
		return createContext().render(DSL.name(name));
	}

	@Override
	public String dialectName() {
		return "SQL Server";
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
		if (q.$orderBy().isEmpty()) {
			q.addOrderBy(DSL.field("(select null)"));
		}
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
