/*
 * Singleton connection type for Oracle options, whose driver name, messages, URL pieces, property
 * key and feature come from a table of eight strings decoded once at class load. The static block
 * clears keys, decodes the table and only then builds INSTANCE, so instance methods see the
 * decoded table. Driver jars and version come from the shared OracleDriverLibrary.
 */
package com.quarelia;

import java.io.IOException;
import java.util.List;
import java.util.Set;

public class OracleDatabase extends DatabaseType<OracleConnectionOptions> {

	public static final OracleDatabase INSTANCE;

	private OracleDatabase() {
		// Hide constructor.
	}

	@Override
	public String getDriverName() {
		return strings[2];
	}

	@Override
	public void validate (final OracleConnectionOptions settings) throws com.quarelia.util.InvalidSettingsException {
		// Despite its name, the flag turns true once sid or serviceName is non-null and non-empty;
		// validation fails only when both are missing or empty.
		boolean isEmpty = false;
		if (settings.sid != null && settings.sid.length() != 0) {
			isEmpty = true;
		}
		if (settings.serviceName != null && settings.serviceName.length() != 0) {
			isEmpty = true;
		}
		if (!isEmpty) {
			throw new com.quarelia.util.InvalidSettingsException (strings[3]);
		}
	}

	@Override
	public ComponentIcon getDialect (final OracleConnectionOptions settings) {
		return OracleIcons.ORACLE;
	}

	@Override
	public com.quarelia.queryapi.AbstractDialect getQueryBuilder (final OracleConnectionOptions settings) {
		return com.quarelia.queryapi.OracleDialect.INSTANCE;
	}

	@Override
	public ConnectionBuilder createBuilder () {
		return new OracleConnectionBuilder();
	}

	@Override
	public ConnectionProperties getConnectionProperties (final OracleConnectionOptions settings) throws Exception {
		// Adds the connectAs value under the property key in strings[4] only when a connect mode
		// is set; otherwise the inherited properties are returned as they are.
		final ConnectionProperties connectionProperties = (ConnectionProperties) super.getConnectionProperties(settings);
		if (settings.connectAs != null) {
			connectionProperties.properties.put(strings[4], settings.connectAs.databaseValue);
		}
		return connectionProperties;
	}
	
	@Override
	public String[] getClassPath(OracleConnectionOptions settings) throws ComponentMatcher, com.quarelia.util.InvalidSettingsException {
		final List<String> getList = OracleDriverLibrary.INSTANCE.getJarPaths();
		// A null or empty jar list from the driver library is rejected with WrappedException
		// instead of returning an empty class path.
		if (getList==null || getList.size()==0) {
			throw new com.quarelia.util.WrappedException();
		}
		return getList.toArray(new String[0]);
	}

	@Override
	public String getUrlPrefix (final OracleConnectionOptions settings) {
		return strings[6];
	}

	@Override
	public String getUrl (final OracleConnectionOptions settings) {
		// With sid set and no keys, the result is strings[7] followed by host, port and sid joined
		// by NO_VALUE; with keys set, or with sid null, the strings[1] host, port and serviceName
		// part is appended.
		String url = strings[7];
		if (settings.sid != null) {
			url += settings.host + NO_VALUE + settings.port + NO_VALUE + settings.sid;
			// With keys installed, the service name part is appended as well.
			if (getKeys() == null) {
				return url;
			}
		}
		url += strings[1] + settings.host + NO_VALUE + settings.port + NO_VALUE + settings.serviceName;
		return url;
	}

	@Override
	public Set<String> getSupportedDrivers () {
		return Set.of(strings[0]);
	}

	@Override
	public String getHost (final OracleConnectionOptions settings) {
		return settings.host;
	}

	@Override
	public String getPort (final OracleConnectionOptions settings) {
		return settings.port + NO_VALUE;
	}

	@Override
	public String getDatabaseIdentifier (final OracleConnectionOptions settings) {
		// The user may be using a Service Name instead of a SID.
		if (settings.sid != null && settings.serviceName != null) {
			// When both identifiers are present, sid and serviceName are joined by NO_VALUE.
			return settings.sid + NO_VALUE + settings.serviceName;
		}
		// Otherwise whichever one is non-null is returned; with both null the result is null.
		if (settings.sid != null) {	
			return settings.sid;
		} else {
			return settings.serviceName;
		}
	}

	@Override
	public boolean usesJtds (final OracleConnectionOptions settings) {
		return false;
	}

	@Override
	public void clearCache (final OracleConnectionOptions settings) throws IOException {
		super.clearCache (settings);
		OracleDriverLibrary.INSTANCE.reset();
	}

	@Override
	public String getVersionName (final OracleConnectionOptions settings) {
		return OracleDriverLibrary.INSTANCE.versionName;
	}

	@Override
	public OracleConnectionOptions createSettings() {
		return new OracleConnectionOptions();
	}

	@Override
	public Set<String> getFeatures () {
		final Set<String> features = super.getFeatures ();
		// The set returned by super is modified in place, so it must be mutable.
		features.add (strings[5]);
		return features;
	}

	public static final String NO_VALUE = "";
	public static final String NO_SUFFIX = NO_VALUE;

	private static int[] keys;

	private static final String[] strings;

	static {
		setKeys(null);
		strings = decodeStrings();
		INSTANCE = new OracleDatabase();
	}
	
	public static void setKeys(int[] keys) {OracleDatabase.keys = keys;}
	
	public static int[] getKeys() {return keys;}
	
	// The strings are stored XOR-encoded in two blocks of chunks; every chunk
	// after the first one of a block is preceded by a character holding its length.
	private static String[] decodeStrings() {
		// The second block's strings land after the first block's, starting at the count the first
		// unpack returns.
		final String[] target = new String[8];
		final int count = unpack("", 12, 121, target, 0);
		unpack("", 24, 21, target, count);
		return target;
	}

	private static int unpack(final String string, int chunk, final int keyVal, final String[] target, int count)
	{
		// pos starts at -1 so the first pos++ lands on 0; later it steps over the length
		// character. Example: a 12-char first chunk spans 0 to 11, the char at 12 gives the next
		// length, and that chunk starts at 13.
		int pos = -1;
		if (string.length() == 0) return count;
		while (true) {
			pos++;
			final char[] keyString = string.substring(pos, pos + chunk).toCharArray();
			int i = 0;
			do {
				// keyVal is XORed with one of seven constants chosen by i%7, so the key pattern
				// repeats every seven characters.
				final int k = keyVal ^ (i%7 == 0 ? 42 : i%7 == 1 ? 63 : i%7 == 2 ? 72 : i%7 == 3 ? 31 : i%7 == 4 ? 59 : i%7 == 5 ? 124 : 39);
				keyString[i] = (char) (keyString[i] ^ k);
				i++;
			} while (i < keyString.length);
			target[count++] = new String(keyString).intern();
			pos = pos + chunk;
			if (pos >= string.length()) {
				return count;
			}
			chunk = string.charAt(pos);
		}
	}
	
}
