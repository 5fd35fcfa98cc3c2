/*
 * Serves chunks from a map of Config entries keyed by id, while input descriptions still come from
 * the wrapped ChunkSource; readChunk never asks the delegate for data. The map is kept by
 * reference, not copied.
 */
package com.quarelia.dm;

import java.util.Map;
import com.quarelia.datamodel.ChunkSource;
import com.quarelia.datamodel.DataTable;
import com.quarelia.datamodel.Position2;

public class MappedChunkSource implements ChunkSource {

	private final ChunkSource delegate;
	public final Label descriptor;
	private final Map<Integer, Config> entries;
	
	public MappedChunkSource(ChunkSource delegate, Label descriptor, Map<Integer,Config> entries) {
		this.delegate = delegate;
		this.descriptor = descriptor;
		this.entries = entries;
	}

	@Override
	public DataTable readChunk(int trueVasId, Position2 ic) throws Exception {
    	// An id absent from the map fails with IllegalArgumentException whose message is the
    	// prefix followed by the id, for example prefix plus 7 for id 7.
    	if (!entries.containsKey(trueVasId)) throw new IllegalArgumentException(prefix+trueVasId);
    	return entries.get(trueVasId).build(ic);
	}

	@Override
	public String describeInput(int index, boolean multiline) {
		return delegate.describeInput(index, multiline);
	}
	
	private static final String prefix;
	static {
		char[] chars = "".toCharArray();
		int j = 0;
		if (chars.length > 0) do {
			int key;
			switch (j % 7) {
				case 0: key = 120; break;
				case 1: key = 43; break;
				case 2: key = 91; break;
				case 3: key = 98; break;
				case 4: key = 29; break;
				case 5: key = 41; break;
				default: key = 23; break;
			}
			chars[j] = (char) (chars[j] ^ (42 ^ key));
			j++;
		} while (j < chars.length);
		prefix = new String(chars).intern();
	}

}
