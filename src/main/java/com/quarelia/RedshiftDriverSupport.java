package com.quarelia;

/**
 * The Amazon Redshift database kind: a cluster reached by host, port and database name
 * ({@link RedshiftConnectionOptions}). Redshift speaks the PostgreSQL protocol, and the
 * program reaches it through the PostgreSQL JDBC driver (older Redshift connections are
 * converted to PostgreSQL options, see datamodel.DatabaseConnectionMapper).
 */
public class RedshiftDriverSupport extends DatabaseType<RedshiftConnectionOptions> {

	public static final RedshiftDriverSupport TYPE = new RedshiftDriverSupport();

	/** The guard table read by the options' hash and copy code; null unless set. */
	private static String[] cachedNames;

	private RedshiftDriverSupport() {
	}

	public static String[] getCachedNames() {
		return cachedNames;
	}

	public static void setCachedNames(final String[] names) {
		cachedNames = names;
	}

	@Override
	public RedshiftConnectionOptions createSettings() {
		return new RedshiftConnectionOptions();
	}

	@Override
	public String getHost(final RedshiftConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final RedshiftConnectionOptions options) {
		return String.valueOf(options.port);
	}

	@Override
	public String getDatabaseIdentifier(final RedshiftConnectionOptions options) {
		return options.databaseName;
	}

	@Override
	public String getDriverClass(final RedshiftConnectionOptions options) {
		return "org.postgresql.Driver";
	}

	@Override
	public String getUrl(final RedshiftConnectionOptions options) {
		return "jdbc:postgresql://" + options.host + ":" + options.port + "/"
				+ (options.databaseName == null ? "" : options.databaseName);
	}

	/** The PostgreSQL (Redshift speaks it) SQL dialect. */
	@Override
	public com.quarelia.queryapi.AbstractDialect getQueryBuilder(final RedshiftConnectionOptions options) {
		return com.quarelia.queryapi.PostgresDialect.instance;
	}
}
