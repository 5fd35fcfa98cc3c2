package com.quarelia;

import java.sql.Connection;
import java.sql.Driver;
import java.sql.DriverManager;
import java.util.Objects;
import java.util.Properties;

import com.quarelia.util.TaskNode;

/**
 * The key of the connection pools: what a connection is made from (the driver, the JDBC URL and the
 * connection properties) for one set of database connection options. Two keys are equal where they
 * make the same connection, so a pooled connection is handed only to equal options.
 */
final class DatabaseSettings {

	final DatabaseVendorConnectionOptions options;
	final String driverClass;
	final String connectionUrl;
	final Properties connectionProperties;

	@SuppressWarnings({ "rawtypes", "unchecked" })
	DatabaseSettings(DatabaseVendorConnectionOptions options) {
		this.options = options;
		DatabaseType type = options.getVendorType();
		this.driverClass = type.getDriverClass(options);
		this.connectionUrl = type.buildUrl(options);
		this.connectionProperties = new Properties();
		PasswordConnectionOptions login = options.passwordOptions;
		if (login != null) {
			if (login.username != null) connectionProperties.setProperty("user", login.username);
			if (login.password != null) connectionProperties.setProperty("password", login.password);
		}
		if (options.additionalParams != null) {
			for (JdbcConnectionParam param : options.additionalParams) {
				String value = param.isSecret ? param.valueSecret : param.value;
				if (param.name != null && value != null) connectionProperties.setProperty(param.name, value);
			}
		}
	}

	/**
	 * Opens a new connection for these settings, loading the driver first (from the kind's class path,
	 * which is asked for only here, so that making a key to give a connection back cannot fail on it).
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	Connection connect(TaskNode parentTaskNode) throws Exception {
		DatabaseType type = options.getVendorType();
		Driver driver = driverClass == null
			? DriverManager.getDriver(connectionUrl)
			: DriverLoader.loadDriver(type.getClassPath(options), driverClass, parentTaskNode);
		return new ConnectionTask(this, toString(), driver).get(Integer.MAX_VALUE);
	}

	/** A connection can go back into the pool only where its key tells it apart, by its URL. */
	boolean isPoolable() {
		return connectionUrl != null;
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DatabaseSettings)) return false;
		DatabaseSettings other = (DatabaseSettings) obj;
		return Objects.equals(connectionUrl, other.connectionUrl)
			&& Objects.equals(driverClass, other.driverClass)
			&& connectionProperties.equals(other.connectionProperties);
	}

	@Override
	public int hashCode() {
		return Objects.hash(connectionUrl, driverClass, connectionProperties);
	}

	/** The URL, which the pool's log shows; the properties hold the password, so they are left out. */
	@Override
	public String toString() {
		return String.valueOf(connectionUrl);
	}
}
