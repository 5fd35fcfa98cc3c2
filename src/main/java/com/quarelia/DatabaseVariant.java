package com.quarelia;

import com.quarelia.queryapi.AbstractDialect;

/**
 * A database variant that a JDBC connection may be set to instead of the one detected from its
 * driver and URL (JdbcConnectionOptions2.variantOverride, null = detect): the SQL syntax and the
 * query dialect that JdbcDriverOptionsSupport then uses. The code names no variant, so none is
 * listed here.
 */
public enum DatabaseVariant {
	;

	/** The SQL syntax of queries on this variant. */
	public final SqlQueryRenderer sqlSyntax;

	/** The dialect that builds queries for this variant. */
	public final AbstractDialect dbVendor;

	DatabaseVariant(final SqlQueryRenderer sqlSyntax, final AbstractDialect dbVendor) {
		this.sqlSyntax = sqlSyntax;
		this.dbVendor = dbVendor;
	}
}
