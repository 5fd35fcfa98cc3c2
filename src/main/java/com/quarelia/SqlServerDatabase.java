/*
 * Singleton connection type for SQL Server options. Class path, URL, prefix, label, version and
 * cache clearing are delegated to the SqlDriver chosen in the settings. Its own logic covers
 * Windows-authentication validation, skipping the inherited authentication step outside SQL_SERVER
 * mode, and building the database identifier. Two strings, the driver name and the validation
 * message, are decoded at class load before INSTANCE is created.
 */
package com.quarelia;

import java.io.IOException;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class SqlServerDatabase extends DatabaseType<SqlServerConnectionOptions> {

	public static final SqlServerDatabase INSTANCE;
	public static final String SQLSERVER_PREFIX = "jdbc:sqlserver:";
	public static final String MICROSOFT_PREFIX = "jdbc:microsoft:sqlserver:";
	public static final String NO_VALUE = "";
	public static final String DISPLAY_NAME = "SQL Server";

	private SqlServerDatabase () {
		// This is a singleton class.
	}

	@Override
	public String getDriverName() {
		return strings[1];
	}

	@Override
	public void validate (final SqlServerConnectionOptions settings) throws com.quarelia.util.InvalidSettingsException {
		
		// WINDOWS authentication is refused when FeatureFlags2.isAutoUpdate() is not true, or when
		// JTDS_JDBC is chosen and native authentication is unavailable; ExpressionParser is
		// initialized only after this check passes.
		if (settings.authentication == SqlAuthMode.WINDOWS && (FeatureFlags2.isAutoUpdate()!=true || (settings.driver == SqlDriver.JTDS_JDBC && !isNativeAuthAvailable())))
		{
			throw new com.quarelia.util.InvalidSettingsException (strings[0]);
		}
		ExpressionParser.INSTANCE.initialize();
	}

	@Override
	public boolean usesJtds (final SqlServerConnectionOptions settings) {
		return settings.driver == SqlDriver.JTDS_JDBC;
	}

	@Override
	public ConnectionBuilder createBuilder () {
		return new SqlServerConnectionBuilder(this);
	}

	@Override
	public ComponentIcon getIcon (final SqlServerConnectionOptions settings) {
		return DefaultIcons.SQL_SERVER;
	}

	@Override
	public com.quarelia.queryapi.AbstractDialect getQueryBuilder (final SqlServerConnectionOptions settings) {
		return com.quarelia.queryapi.SqlDialect.INSTANCE;
	}
	
	@Override
	protected void applyAuthentication (final SqlServerConnectionOptions settings, final ConnectionProperties connectionProperties) {
		// Only SQL_SERVER mode runs the inherited authentication step; in any other mode this
		// method does nothing.
		if (settings.authentication == SqlAuthMode.SQL_SERVER) {
			super.applyAuthentication(settings, connectionProperties);
		}
	}

	@Override
	public String[] getClassPath(SqlServerConnectionOptions settings) throws ComponentMatcher, com.quarelia.util.InvalidSettingsException {
		return settings.driver.getClassPath();
	}

	@Override
	public String getUrlPrefix (final SqlServerConnectionOptions settings) {
		return settings.driver.getUrlPrefix();
	}

	@Override
	public String getUrl (final SqlServerConnectionOptions settings) {
		return settings.driver.getUrl(settings);
	}

	@Override
	public Set<String> getSupportedDrivers () {
		// Collects the driver class name of every SqlDriver constant; equal names collapse into
		// one entry.
		return Stream.of(SqlDriver.values()).map(SqlDriver::getDriverClassName).collect(Collectors.toSet());
	}

	@Override
	public String getHost (final SqlServerConnectionOptions settings) {
		return settings.host;
	}

	@Override
	public String getPort (final SqlServerConnectionOptions settings) {
		return settings.port + NO_VALUE;
	}

	@Override
	public String getDatabaseIdentifier (final SqlServerConnectionOptions settings) {
		// Example: instanceName SQLEXPRESS and databaseName sales give SQLEXPRESS/sales; with no
		// instance name, the database name alone, possibly null, is returned.
		if (settings.instanceName != null)
		{
			if (settings.databaseName != null)
			{
				return settings.instanceName + "/" + settings.databaseName;
			}

			return settings.instanceName;
		} 

		return settings.databaseName;
	}

	public boolean isNativeAuthAvailable() {
		// Consulted by validate when JTDS_JDBC is paired with WINDOWS authentication.
		return ExpressionParser.INSTANCE.isAvailable();
	}

	@Override
	public String getDriverLabel(final SqlServerConnectionOptions settings) {
		return settings.driver.getLabel();
	}

	@Override
	public void clearCache (final SqlServerConnectionOptions connectionOptions) throws IOException {
		super.clearCache(connectionOptions);
		connectionOptions.driver.clearCache();
	}

	@Override
	public String getVersionName (final SqlServerConnectionOptions connectionOptions) {
		return connectionOptions.driver.getVersionName();
	}

	@Override
	public SqlServerConnectionOptions createSettings() {
		return new SqlServerConnectionOptions();
	}

	private static String[] keys;

	private static final String[] strings;

	static {
		setKeys(null);
		strings = decodeStrings();
		INSTANCE = new SqlServerDatabase();
	}
	
	public static void setKeys(String[] keys) {SqlServerDatabase.keys = keys;}
	
	public static String[] getKeys() {return keys;}
		
	// The strings are stored XOR-encoded in chunks; every chunk after the
	// first one is preceded by a character holding its length.
	private static String[] decodeStrings() {
		// Uses the same chunk scheme as OracleDatabase, with a single block, a 111-char first
		// chunk and key base 52; an empty input skips the loop.
		final String encrypted = "";
		String[] decrypted = new String[2];
		int count = 0;
		int chunk = 111;
		int pos = -1;
		// pos begins at -1 so the first step lands on 0, and later steps pass over each length
		// character; a 111-char first chunk ends at 110, and the next length is read at 111.
		if (encrypted.length() != 0) while (true) {
			pos++;
			char keys[] = encrypted.substring(pos, pos + chunk).toCharArray();
			int KEY = 52;
			int j = 0;
			do {
				// KEY is XORed with one of seven constants picked by j%7, so the key pattern
				// repeats every seven characters.
				final int k = KEY ^ (j%7 == 0 ? 71 : j%7 == 1 ? 35 : j%7 == 2 ? 74 : j%7 == 3 ? 29 : j%7 == 4 ? 17 : j%7 == 5 ? 33 : 26);
				keys[j] = (char) (keys[j] ^ k);
				j++;
			} while (j < keys.length);
			decrypted[count++] = new String(keys).intern();
			pos = pos + chunk;
			if (pos >= encrypted.length()) {
				break;
			}
			chunk = encrypted.charAt(pos);
		}
		return decrypted;
	}
}
