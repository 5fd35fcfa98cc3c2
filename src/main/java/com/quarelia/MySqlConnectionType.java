/*
 * A single shared instance (the constructor is private) turns a MySqlConnectionOptions into the
 * host, port, database name, driver class, connection URL and dialect that DatabaseType asks for.
 */
package com.quarelia;

/**
 * The MySQL database kind: a server reached by host, port and database name
 * ({@link MySqlConnectionOptions}) through the MySQL JDBC driver.
 */
public class MySqlConnectionType extends DatabaseType<MySqlConnectionOptions> {

	public static final MySqlConnectionType INSTANCE = new MySqlConnectionType();

	private MySqlConnectionType() {
	}

	@Override
	public MySqlConnectionOptions createSettings() {
		return new MySqlConnectionOptions();
	}

	@Override
	public String getHost(final MySqlConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final MySqlConnectionOptions options) {
		// The port as text, because the interface gives every part as a string.
		return String.valueOf(options.port);
	}

	@Override
	public String getDatabaseIdentifier(final MySqlConnectionOptions options) {
		return options.databaseName;
	}

	@Override
	public String getDriverClass(final MySqlConnectionOptions options) {
		return "com.mysql.cj.jdbc.Driver";
	}

	@Override
	public String getUrl(final MySqlConnectionOptions options) {
		return "jdbc:mysql://" + options.host + ":" + options.port + "/"
				+ (options.databaseName == null ? "" : options.databaseName);
	}

	/** The MySQL SQL dialect. */
	@Override
	public com.quarelia.queryapi.AbstractDialect getQueryBuilder(final MySqlConnectionOptions options) {
		return com.quarelia.queryapi.MySqlDialect.INSTANCE;
	}
}
