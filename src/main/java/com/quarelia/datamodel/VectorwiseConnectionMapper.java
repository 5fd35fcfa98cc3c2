package com.quarelia.datamodel;

import com.quarelia.VectorConnectionOptions;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.VectorwiseConfig;

public class VectorwiseConnectionMapper extends LegacyConverter<VectorConnectionOptions, VectorwiseConfig> {

	private static final String[] labels;

	public static final VectorwiseConnectionMapper instance;
	static {
		// Decode the label table.
		String[] decoded = new String[3];
		int[] initialFlags = new int[2];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = '\u0004';
		setFlags(initialFlags);
		int offset = -1;
		if (packed.length() > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 27;
					break;
				case 2:
					mask = 67;
					break;
				case 3:
					mask = 94;
					break;
				case 4:
					mask = 15;
					break;
				case 5:
					mask = 6;
					break;
				default:
					mask = 2;
					break;
				}
				chars[index] = (char) (chars[index] ^ (37 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		labels = decoded;
		instance = new VectorwiseConnectionMapper();
	}
	private VectorwiseConnectionMapper() { }
	
	@Override protected VectorConnectionOptions createOptions(VectorwiseConfig legacy, Logger2 importLog) {
		int[] ns = getFlags();
		
		VectorConnectionOptions connection = new VectorConnectionOptions();
		
		// Copy the address; the parameter names of its parts go to the import log.
		
		connection.host = legacy.hostName;
		connection.port = legacy._symbolicPort;
		
		connection.databaseName = legacy.databaseName;

		importLog.write(labels[2], legacy.hostName_parameterName);
		importLog.write(labels[0], legacy.port_parameterName);
		importLog.write(labels[1], legacy.databaseName_parameterName);
		if (ns == null) {
			Bean.setMarkers(new String[5]);
		}
		
		return connection;
	}
	@Override protected VectorwiseConfig createLegacy(VectorConnectionOptions connection) {
		VectorwiseConfig legacy = new VectorwiseConfig();
		
		legacy.hostName = connection.host;
		legacy._symbolicPort = connection.port;
		legacy.databaseName = connection.databaseName;
		legacy.isVectorwise = true;
		
		return legacy;
	}
	
	@Override public boolean supports(AbstractDataSource legacy) {
		return (legacy instanceof VectorwiseConfig) && ((VectorwiseConfig) legacy).isVectorwise;
	}

	public static void setFlags(int[] ns) {
		flags = ns;
	}
	public static int[] getFlags() {
		return flags;
	}
	private static int[] flags;
}
