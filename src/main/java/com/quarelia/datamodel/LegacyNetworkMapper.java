/*
 * Converts between the legacy DatabaseConnectionConfig and MySqlConnectionOptions in both
 * directions, as a singleton LegacyConverter. createOptions copies host, port and database name
 * forward and writes each part's legacy parameter name to the import log under an entry of the
 * static labels table. createLegacy copies the same three fields back. The static block fills
 * labels before it creates instance, so the label table is set before any method of the singleton
 * can read it.
 */
package com.quarelia.datamodel;

import com.quarelia.MySqlConnectionOptions;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.DatabaseConnectionConfig;

public class LegacyNetworkMapper extends LegacyConverter<MySqlConnectionOptions, DatabaseConnectionConfig> {

	/**
	 * Assigned last in the static block, after labels, so code reaching the singleton finds the
	 * table already built.
	 */
	public static final LegacyNetworkMapper instance;
	private LegacyNetworkMapper() { }
	
	@Override protected MySqlConnectionOptions createOptions(DatabaseConnectionConfig legacy, Logger2 importLog) {
		MySqlConnectionOptions connection = new MySqlConnectionOptions();
		String currentPrefix = getPrefix();
		
		// Copy the address; the parameter names of its parts go to the import log.
		
		connection.host = legacy.hostName;
		connection.port = legacy._hostPort;
		connection.databaseName = legacy.databaseName;
		// The labels are used out of order: index 2 tags the host, 1 the port and 0 the database
		// name, so a change to the table must keep this mapping.
		importLog.write(labels[2], legacy.hostName_parameterName);
		importLog.write(labels[1], legacy.port_parameterName);
		importLog.write(labels[0], legacy.databaseName_parameterName);
		if (currentPrefix != null) {
			Bean.setMarkers(new String[3]);
		}
		
		return connection;
	}
	@Override protected DatabaseConnectionConfig createLegacy(MySqlConnectionOptions connection) {
		DatabaseConnectionConfig legacy = new DatabaseConnectionConfig();
		
		legacy.hostName = connection.host;
		legacy._hostPort = connection.port;
		legacy.databaseName = connection.databaseName;
		if (Bean.getMarkers() == null) {
			setPrefix("");
		}
		
		return legacy;
	}
	
	@Override public boolean supports(AbstractDataSource legacy) {
		// Since the check is instanceof, subclasses of DatabaseConnectionConfig are claimed too.
		return (legacy instanceof DatabaseConnectionConfig);
	}
	public static void setPrefix(String prefix) {
		LegacyNetworkMapper.prefix = prefix;
	}
	public static String getPrefix() {
		return prefix;
	}
	private static String prefix;

	private static final String[] labels;
	static {
		// Decode the label table.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk only; each later length is the char just after the previous
		// chunk, e.g. offset goes -1→0, reads chars 0..11, jumps to 12, takes charAt(12) as the
		// next length, then steps to 13 to skip it.
		int chunkLength = '\f';
		setPrefix((String) null);
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 102;
					break;
				case 2:
					mask = 93;
					break;
				case 3:
					mask = 15;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 121;
					break;
				default:
					mask = 83;
					break;
				}
				// The key cycles through seven values by position within the chunk, restarting at
				// each chunk.
				chars[index] = (char) (chars[index] ^ (59 ^ mask));
				index++;
			} while (index < chars.length);
			// decoded has three slots, matching the indexes 0 to 2 read in createOptions.
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		labels = decoded;
		instance = new LegacyNetworkMapper();
	}
}
