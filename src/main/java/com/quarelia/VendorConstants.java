package com.quarelia;

import com.quarelia.bean.Bean;

/**
 * The ClickHouse database kind: a server reached by host and port, over SSL/TLS or plain HTTP
 * ({@link ClickHouseConnectionOptions}), through the ClickHouse JDBC driver.
 */
public class VendorConstants extends DatabaseType<ClickHouseConnectionOptions> {

	public static final VendorConstants INSTANCE = new VendorConstants();

	/** The kind that {@link ClickHouseConnectionOptions#getVendorType()} reports. */
	public static final VendorConstants CLICKHOUSE = INSTANCE;

	/** Marker table read by the options' hash code; null unless set. */
	private static Bean[] types;

	private VendorConstants() {
	}

	public static Bean[] checkInit() {
		return types;
	}

	public static void setTypes(final Bean[] value) {
		types = value;
	}

	@Override
	public String getLabel() {
		return "ClickHouse";
	}

	@Override
	public ClickHouseConnectionOptions createSettings() {
		return new ClickHouseConnectionOptions();
	}

	@Override
	public String getHost(final ClickHouseConnectionOptions options) {
		return options.host;
	}

	@Override
	public String getPort(final ClickHouseConnectionOptions options) {
		return String.valueOf(options.port);
	}

	@Override
	public String getDriverClass(final ClickHouseConnectionOptions options) {
		return "com.clickhouse.jdbc.ClickHouseDriver";
	}

	@Override
	public String getUrl(final ClickHouseConnectionOptions options) {
		return "jdbc:clickhouse://" + options.host + ":" + options.port + "?ssl=" + options.ssl;
	}
}
