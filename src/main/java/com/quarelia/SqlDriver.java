package com.quarelia;

import com.quarelia.util.InvalidSettingsException;

/**
 * The JDBC drivers that a SQL Server connection can use: each names its driver class, the
 * prefix and form of its connection URL, and the driver jar that the user located for it
 * (kept in the {@link KeyValueStore} under the driver's key).
 */
public enum SqlDriver {
	JTDS_JDBC("jTDS", "1.3", "net.sourceforge.jtds.jdbc.Driver", "jdbc:jtds:sqlserver:"),
	SQL_SERVER_2000("SQL Server 2000", "2000", "com.microsoft.jdbc.sqlserver.SQLServerDriver", SqlServerDatabase.MICROSOFT_PREFIX),
	SQL_SERVER_2005("SQL Server 2005", "2005", "com.microsoft.sqlserver.jdbc.SQLServerDriver", SqlServerDatabase.SQLSERVER_PREFIX),
	SQL_SERVER_2008("SQL Server 2008", "2008", "com.microsoft.sqlserver.jdbc.SQLServerDriver", SqlServerDatabase.SQLSERVER_PREFIX);

	private final String label;
	private final String versionName;
	private final String driverClassName;
	private final String urlPrefix;

	SqlDriver(final String label, final String versionName, final String driverClassName, final String urlPrefix) {
		this.label = label;
		this.versionName = versionName;
		this.driverClassName = driverClassName;
		this.urlPrefix = urlPrefix;
	}

	public String getLabel() {
		return label;
	}

	public String getVersionName() {
		return versionName;
	}

	public String getDriverClassName() {
		return driverClassName;
	}

	public String getUrlPrefix() {
		return urlPrefix;
	}

	/** The key under which the location of this driver's jar is kept. */
	String getJarKey() {
		return SqlDriver.class.getName() + "." + name();
	}

	/** The jar of the driver, as the user located it. */
	public String[] getClassPath() throws InvalidSettingsException {
		final String location = KeyValueStore.getValueWithProperty(getJarKey(), null);
		if (location == null || location.isEmpty()) {
			throw new InvalidSettingsException(label + ": " + driverClassName);
		}
		return new String[] { location };
	}

	/** Forgets the located jar, so that it is asked for again. */
	public void clearCache() {
		KeyValueStore.removeValue(getJarKey());
	}

	/** The connection URL for the settings' host, port, instance and database. */
	public String getUrl(final SqlServerConnectionOptions settings) {
		final StringBuilder url = new StringBuilder(urlPrefix).append("//").append(settings.host == null ? "" : settings.host);
		if (settings.port > 0) {
			url.append(':').append(settings.port);
		}
		if (this == JTDS_JDBC) {
			if (settings.databaseName != null) url.append('/').append(settings.databaseName);
			if (settings.instanceName != null) url.append(";instance=").append(settings.instanceName);
		} else if (this == SQL_SERVER_2000) {
			if (settings.databaseName != null) url.append(";DatabaseName=").append(settings.databaseName);
		} else {
			if (settings.instanceName != null) url.append(";instanceName=").append(settings.instanceName);
			if (settings.databaseName != null) url.append(";databaseName=").append(settings.databaseName);
		}
		return url.toString();
	}
}
