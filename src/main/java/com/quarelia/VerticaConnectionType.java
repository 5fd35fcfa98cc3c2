package com.quarelia;

/**
 * The Vertica database kind: a server reached by host, port and database name
 * ({@link VerticaConnectionOptions}) through the Vertica JDBC driver.
 */
public class VerticaConnectionType extends DatabaseType<VerticaConnectionOptions> {

	public static final VerticaConnectionType INSTANCE = new VerticaConnectionType();

	/** Marker flag read by the options' hash and copy code; false unless set. */
	private static boolean traceEnabled;

	private VerticaConnectionType() {
	}

	public static boolean isTraceEnabled() {
		return traceEnabled;
	}

	public static void setTraceEnabled(final boolean value) {
		traceEnabled = value;
	}

	@Override
	public VerticaConnectionOptions createSettings() {
		return new VerticaConnectionOptions();
	}

	@Override
	public String getHost(final VerticaConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final VerticaConnectionOptions options) {
		return String.valueOf(options.port);
	}

	@Override
	public String getDatabaseIdentifier(final VerticaConnectionOptions options) {
		return options.databaseName;
	}

	@Override
	public String getDriverClass(final VerticaConnectionOptions options) {
		return "com.vertica.jdbc.Driver";
	}

	@Override
	public String getUrl(final VerticaConnectionOptions options) {
		return "jdbc:vertica://" + options.host + ":" + options.port + "/"
				+ (options.databaseName == null ? "" : options.databaseName);
	}
}
