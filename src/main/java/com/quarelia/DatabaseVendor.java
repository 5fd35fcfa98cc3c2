package com.quarelia;

/**
 * The MonetDB database kind: a server reached by host, port and database name
 * ({@link MonetDbConnectionOptions}) through the MonetDB JDBC driver. It also keeps the
 * run-time flag and counter that the options class reads and sets while it copies and hashes.
 */
public class DatabaseVendor extends DatabaseType<MonetDbConnectionOptions> {

	public static final DatabaseVendor MONETDB = new DatabaseVendor();

	private static int flowCounter;

	private DatabaseVendor() {
	}

	public static int flowFlag() {
		// nothing in this program sets this marker: it reads as unset
		return 0;
	}

	public static int flowCounter() {
		return flowCounter;
	}

	public static void setFlowCounter(final int value) {
		flowCounter = value;
	}

	@Override
	public MonetDbConnectionOptions createSettings() {
		return new MonetDbConnectionOptions();
	}

	@Override
	public String getHost(final MonetDbConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final MonetDbConnectionOptions options) {
		return String.valueOf(options.port);
	}

	@Override
	public String getDatabaseIdentifier(final MonetDbConnectionOptions options) {
		return options.databaseName;
	}

	@Override
	public String getDriverClass(final MonetDbConnectionOptions options) {
		return "org.monetdb.jdbc.MonetDriver";
	}

	@Override
	public String getUrl(final MonetDbConnectionOptions options) {
		return "jdbc:monetdb://" + options.host + ":" + options.port + "/"
				+ (options.databaseName == null ? "" : options.databaseName);
	}
}
