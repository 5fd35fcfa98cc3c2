package com.quarelia;

/**
 * The Sybase database kind: a server reached by host, port and database name
 * ({@link SybaseConnectionOptions}) through the jTDS JDBC driver, which the program also
 * uses for SQL Server.
 */
public class SybaseDescriptors extends DatabaseType<SybaseConnectionOptions> {

	public static final SybaseDescriptors INSTANCE = new SybaseDescriptors();

	/** The kind that {@link SybaseConnectionOptions#getVendorType()} reports. */
	public static final SybaseDescriptors TYPE = INSTANCE;

	/** Marker table read by the options' hash and copy code; null unless set. */
	private static String[] defaults;

	private SybaseDescriptors() {
	}

	public static String[] getDefaults() {
		return defaults;
	}

	public static void setDefaults(final String[] value) {
		defaults = value;
	}

	@Override
	public SybaseConnectionOptions createSettings() {
		return new SybaseConnectionOptions();
	}

	@Override
	public String getHost(final SybaseConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final SybaseConnectionOptions options) {
		return String.valueOf(options.port);
	}

	@Override
	public String getDatabaseIdentifier(final SybaseConnectionOptions options) {
		return options.databaseName;
	}

	@Override
	public String getDriverClass(final SybaseConnectionOptions options) {
		return "net.sourceforge.jtds.jdbc.Driver";
	}

	@Override
	public String getUrl(final SybaseConnectionOptions options) {
		return "jdbc:jtds:sybase://" + options.host + ":" + options.port + "/"
				+ (options.databaseName == null ? "" : options.databaseName);
	}
}
