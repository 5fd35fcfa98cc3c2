/*
 * Converts between RedshiftConnection legacy data-source records and PostgreSqlConnectionOptions
 * by copying host, port and database name in each direction through the LegacyConverter hooks.
 * supports limits conversion to RedshiftConnection sources. createOptions builds the options and
 * logs each source parameter name against an entry of the static string table, and createLegacy
 * rebuilds a legacy record from options. One shared INSTANCE is exposed, and a static context name
 * can be set and read by any caller.
 */
package com.quarelia.datamodel;

import com.quarelia.PostgreSqlConnectionOptions;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.RedshiftConnection;

public class DatabaseConnectionMapper extends LegacyConverter<PostgreSqlConnectionOptions, RedshiftConnection> {

	private static final String[] STRINGS = new String[3];

	static {
		decodeStrings("", 4, 77);
	}

	// Decodes length-prefixed, XOR-masked entries of the string table into STRINGS.
	private static void decodeStrings(final String data, final int firstLength, final int key) {
		// Entries sit back to back in the data: the first entry's length is passed in, and each
		// later length is the char just before that entry, so each round pos moves past the entry
		// and then past one length char.
		int index = 0;
		int length = firstLength;
		int pos = 0;
		if (data.isEmpty()) return;
		while (true) {
			final char[] chars = data.substring(pos, pos + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				// Each char is XORed with the key combined with a per-position mask that repeats
				// every seven chars within an entry.
				chars[i] = (char)(chars[i] ^ (key ^ mask(i % 7)));
			}
			STRINGS[index++] = new String(chars).intern();
			pos += length;
			if (pos >= data.length()) {
				return;
			}
			length = data.charAt(pos);
			pos++;
		}
	}

	private static int mask(final int slot) {
		switch (slot) {
			case 0:
				return 11;
			case 1:
				return 32;
			case 2:
				return 21;
			case 3:
				return 72;
			case 4:
				return 28;
			case 5:
				return 15;
			default:
				return 110;
		}
	}

	public static final DatabaseConnectionMapper INSTANCE = new DatabaseConnectionMapper();
	private DatabaseConnectionMapper() {/* Intentionally Blank */}

	@Override
	public boolean supports(final AbstractDataSource source) {
		// Any other AbstractDataSource subtype gives false, and so does null, because instanceof
		// is false for null.
		return source instanceof RedshiftConnection;
	}

	@Override
	protected PostgreSqlConnectionOptions createOptions(final RedshiftConnection source, final Logger2 logger) {
		final PostgreSqlConnectionOptions result = new PostgreSqlConnectionOptions();
		result.host = source.hostName;
		result.port = source._hostPort;
		result.databaseName = source.databaseName;
		// Each log call pairs a fixed label with the parameter name recorded on the source, not
		// with the value copied above.
		logger.write(STRINGS[0], source.hostName_parameterName);
		logger.write(STRINGS[1], source.port_parameterName);
		logger.write(STRINGS[2], source.databaseName_parameterName);
		return result;
	}

	@Override
	protected RedshiftConnection createLegacy(final PostgreSqlConnectionOptions target) {
		// Only the three values are copied back; the parameter names logged by createOptions are
		// left unset on the new record.
		final RedshiftConnection result = new RedshiftConnection();
		result.hostName = target.host;
		result._hostPort = target.port;
		result.databaseName = target.databaseName;
		return result;
	}

	/**
	 * Static, so every caller shares it; it stays null until setContextName is called.
	 */
	private static String contextName;

	public static void setContextName(final String contextName) {
		DatabaseConnectionMapper.contextName = contextName;
	}

	public static String getContextName() {
		return DatabaseConnectionMapper.contextName;
	}

}
