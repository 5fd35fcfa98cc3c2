package com.quarelia;

/**
 * The MariaDB database kind: a server reached by host, port and database name
 * ({@link MariaDbConnectionOptions}) through the MariaDB JDBC driver. It also keeps the
 * run-time tag that the options class reads and sets while it copies and hashes.
 */
public class DatabaseTypeConstants extends DatabaseType<MariaDbConnectionOptions> {

	public static final DatabaseTypeConstants INSTANCE = new DatabaseTypeConstants();

	private static String tag;

	private DatabaseTypeConstants() {
	}

	public static String currentTag() {
		return tag;
	}

	public static void setTag(final String value) {
		tag = value;
	}

	@Override
	public MariaDbConnectionOptions createSettings() {
		return new MariaDbConnectionOptions();
	}

	@Override
	public String getHost(final MariaDbConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final MariaDbConnectionOptions options) {
		return String.valueOf(options.port);
	}

	@Override
	public String getDatabaseIdentifier(final MariaDbConnectionOptions options) {
		return options.databaseName;
	}

	@Override
	public String getDriverClass(final MariaDbConnectionOptions options) {
		return "org.mariadb.jdbc.Driver";
	}

	@Override
	public String getUrl(final MariaDbConnectionOptions options) {
		return "jdbc:mariadb://" + options.host + ":" + options.port + "/"
				+ (options.databaseName == null ? "" : options.databaseName);
	}
}
