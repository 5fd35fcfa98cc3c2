package com.quarelia.queryapi;

import com.quarelia.SqlQueryRenderer;

import org.jooq.Field;
import org.jooq.SQLDialect;
import org.jooq.impl.SQLDataType;

/**
 * The dialects that JdbcDriverOptionsSupport picks by the prefix of a JDBC URL (the prefixes are in its hidden
 * string table): each names itself and its SQL syntax ({@link FlaggedDialect}), and takes a percentile as a
 * {@link PercentField}. Whether the main table comes first and whether values are read without loss are the two
 * flags that set the three variants apart.
 */
public abstract class QueryContext2 extends AbstractDialect {
	public static final QueryContext2 PRIMARY = new FlaggedDialect(true, true);
	public static final QueryContext2 SECONDARY = new FlaggedDialect(false, true);
	public static final QueryContext2 TERTIARY = new FlaggedDialect(true, false);

	final boolean mainTableIsFirst;
	final boolean lossless;

	QueryContext2(boolean mainTableIsFirst, boolean lossless) {
		super(SQLDialect.DEFAULT);
		this.mainTableIsFirst = mainTableIsFirst;
		this.lossless = lossless;
	}

	public abstract String getDialectName();

	public abstract SqlQueryRenderer getSettings();

	@Override
	public String dialectName() {
		return getDialectName();
	}

	@Override
	public SqlQueryRenderer getSettingsSource() {
		return getSettings();
	}

	@Override
	public Field percentile(Field child, double d) {
		return new PercentField(this, child.getName(), SQLDataType.DOUBLE, d, child);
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
