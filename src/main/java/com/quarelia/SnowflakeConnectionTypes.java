package com.quarelia;

/**
 * The Snowflake database kind: an account reached by its account identifier
 * ({@link SnowflakeConnectionOptions}) through the Snowflake JDBC driver, at
 * {@code <account identifier>.snowflakecomputing.com}.
 */
public class SnowflakeConnectionTypes extends DatabaseType<SnowflakeConnectionOptions> {

	public static final SnowflakeConnectionTypes INSTANCE = new SnowflakeConnectionTypes();

	/** The kind that {@link SnowflakeConnectionOptions#getVendorType()} reports. */
	public static final SnowflakeConnectionTypes SNOWFLAKE = INSTANCE;

	private SnowflakeConnectionTypes() {
	}

	@Override
	public SnowflakeConnectionOptions createSettings() {
		return new SnowflakeConnectionOptions();
	}

	@Override
	public String getHost(final SnowflakeConnectionOptions options) {
		return options.accountIdentifier == null ? null : options.accountIdentifier + ".snowflakecomputing.com";
	}

	@Override
	public String getDriverClass(final SnowflakeConnectionOptions options) {
		return "net.snowflake.client.jdbc.SnowflakeDriver";
	}

	@Override
	public String getUrl(final SnowflakeConnectionOptions options) {
		return "jdbc:snowflake://" + getHost(options) + "/";
	}
}
