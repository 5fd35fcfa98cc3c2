/*
 * Reads objects one after another from a single input stream, each through an instance of the
 * given Serializer class made by BeanUtils2.newInstance. Callers must ask for indices strictly in
 * order from zero, because the reader counts reads in position and rejects any other index.
 */
package com.quarelia.bean;

import java.io.IOException;
import java.io.InputStream;

public class ObjectStreamReader {

	private final InputStream stream;

	public ObjectStreamReader(InputStream stream) {
		this.stream = stream;
	}

	public Object readObject(long index, Class<? extends Serializer> cls) {
		// Example: after two reads position is 2, so only index 2 is accepted, and asking for 0
		// again or skipping to 3 throws before the stream is touched.
		if (index!=position) {
			throw new IllegalStateException(strings[1] + index + strings[0] + position);
			}
		// Position advances before the read, so a read that fails with an IOException still uses
		// up its index.
		position++;
		Serializer o = BeanUtils2.newInstance(cls);
		try {
			return o.read(stream);
		} catch (IOException e) {
			throw BeanUtils2.wrapIoException(e);
		}
	}
	private long position = 0;

	private static final String[] strings;

	// Decodes the string table.
	static {
		String[] table = new String[2];
		int count = 0;
		String data = "";
		int dataLength = ""
				.length();
		char chunkLength = '\t';
		int pos = -1;
		if (dataLength == 0) strings = table; else while (true) {
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int key = 39;
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 65;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 74;
					break;
				case 3:
					mask = 108;
					break;
				case 4:
					mask = 98;
					break;
				case 5:
					mask = 64;
					break;
				default:
					mask = 113;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			table[count++] = new String(chars).intern();
			if ((pos += chunkLength) < dataLength) {
				chunkLength = data.charAt(pos);
			} else {
				strings = table;
				break;
			}
		}
	}
}
