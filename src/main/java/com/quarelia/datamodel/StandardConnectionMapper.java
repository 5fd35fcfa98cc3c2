/*
 * Converts between the legacy VectorwiseConfig and IngresConnectionOptions, for configs whose
 * isVectorwise flag is false. createOptions copies host, port and database name and logs each
 * part's legacy parameter name under an entry of the static labels table. createLegacy copies the
 * three fields back and clears isVectorwise, which routes the result to this mapper's supports
 * check rather than to VectorwiseConnectionMapper, whose check needs the flag set.
 */
package com.quarelia.datamodel;

import com.quarelia.IngresConnectionOptions;
import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.AbstractDataSource;
import com.quarelia.dm._legacy.VectorwiseConfig;

public class StandardConnectionMapper extends LegacyConverter<IngresConnectionOptions, VectorwiseConfig> {
	
	private static final String[] labels;

	/**
	 * Created after labels is assigned, so the singleton always sees the finished table.
	 */
	public static final StandardConnectionMapper instance;
	static {
		// Decode the label table.
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		// Length of the first chunk; each later length is read from the char right after the
		// previous chunk, which the offset++ at the top of the loop then skips.
		int chunkLength = '\f';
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
					mask = 100;
					break;
				case 2:
					mask = 94;
					break;
				case 3:
					mask = 63;
					break;
				case 4:
					mask = 122;
					break;
				case 5:
					mask = 52;
					break;
				default:
					mask = 107;
					break;
				}
				// The key cycles through seven values by position within each chunk.
				chars[index] = (char) (chars[index] ^ (84 ^ mask));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) >= packedLength) {
				break;
			}
			chunkLength = packed.charAt(offset);
		}
		labels = decoded;
		instance = new StandardConnectionMapper();
	}
	private StandardConnectionMapper() { }
	
	@Override protected IngresConnectionOptions createOptions(VectorwiseConfig legacy, Logger2 importLog) {
		int[] flags = VectorwiseConnectionMapper.getFlags();
		IngresConnectionOptions connection = new IngresConnectionOptions();
		
		// Copy the address; the parameter names of its parts go to the import log.
		
		connection.host = legacy.hostName;
		connection.port = legacy._symbolicPort;
		connection.databaseName = legacy.databaseName;

		// Index 1 tags the host, 2 the port and 0 the database name, an order that differs from
		// the other mappers and must stay aligned with the table.
		importLog.write(labels[1], legacy.hostName_parameterName);
		importLog.write(labels[2], legacy.port_parameterName);
		importLog.write(labels[0], legacy.databaseName_parameterName);
		if (Bean.getMarkers() == null) {
			VectorwiseConnectionMapper.setFlags(new int[5]);
		}
		
		return connection;
	}
	@Override protected VectorwiseConfig createLegacy(IngresConnectionOptions connection) {
		VectorwiseConfig legacy = new VectorwiseConfig();
		
		legacy.hostName = connection.host;
		legacy._symbolicPort = connection.port;
		legacy.databaseName = connection.databaseName;
		// Must stay false so that supports routes the legacy config back to this mapper on a round
		// trip.
		legacy.isVectorwise = false;
		
		return legacy;
	}
	
	@Override public boolean supports(AbstractDataSource legacy) {
		// Accepts only VectorwiseConfig instances whose isVectorwise is false; the true case
		// belongs to VectorwiseConnectionMapper.
		return (legacy instanceof VectorwiseConfig) && !((VectorwiseConfig) legacy).isVectorwise;
	}
}
