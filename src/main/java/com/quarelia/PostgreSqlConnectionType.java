/*
 * Describes how to connect to a PostgreSQL server. Settings objects come from createSettings, and
 * the host, port and database name read from them build the JDBC URL. The driver class and the SQL
 * dialect are the same for all settings.
 */
package com.quarelia;

/**
 * The PostgreSQL database kind: a server reached by host, port and database name
 * ({@link PostgreSqlConnectionOptions}) through the PostgreSQL JDBC driver.
 */
public class PostgreSqlConnectionType extends DatabaseType<PostgreSqlConnectionOptions> {

	/**
	 * Since the constructor is private, this is the only instance.
	 */
	public static final PostgreSqlConnectionType INSTANCE = new PostgreSqlConnectionType();

	private PostgreSqlConnectionType() {
	}

	@Override
	public PostgreSqlConnectionOptions createSettings() {
		return new PostgreSqlConnectionOptions();
	}

	@Override
	public String getHost(final PostgreSqlConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final PostgreSqlConnectionOptions options) {
		return String.valueOf(options.port);
	}

	@Override
	public String getDatabaseIdentifier(final PostgreSqlConnectionOptions options) {
		return options.databaseName;
	}

	@Override
	public String getDriverClass(final PostgreSqlConnectionOptions options) {
		return "org.postgresql.Driver";
	}

	@Override
	public String getUrl(final PostgreSqlConnectionOptions options) {
		return "jdbc:postgresql://" + options.host + ":" + options.port + "/"
				+ (options.databaseName == null ? "" : options.databaseName);
	}

	/** The PostgreSQL SQL dialect. */
	@Override
	public com.quarelia.queryapi.AbstractDialect getQueryBuilder(final PostgreSqlConnectionOptions options) {
		return com.quarelia.queryapi.PostgresDialect.instance;
	}
}
