/*
 * Reports job events for one server component as INFO entries in the server context's log. Each
 * instance holds a context and a component, and each callback builds one message from entries of
 * the static string table with the component's id and description. Class initialization fills the
 * table before any instance exists.
 */
package com.quarelia.ent.omniserver;

import com.quarelia.entity.ServerComponent;
import com.quarelia.NoOpListener2;
import com.quarelia.Session5;

import org.apache.logging.log4j.Level;

/**
 * Logs job events for a server component to the server context.
 */
class JobLogListener extends NoOpListener2 {
	final ServerComponent item;
	final ServerContext context;
	
	JobLogListener(ServerContext context, ServerComponent item) {
		this.context = context;
		this.item = item;
	}

	@Override
	public void onSuccess(Session5 job) {
		context.log(strings[0] + item.getId() + strings[1] + item.getDescription(),
				Level.INFO, null);
	}
	
	@Override
	public void onProgress(Session5 job) {
		context.log(strings[2] + item.getId() + strings[3] + item.getDescription(),
				Level.INFO, null);
	}
	
	/**
	 * Shared by every instance and filled once by the static block below. The two callbacks read
	 * entries 0 to 3, around the id and description.
	 */
	private static final String[] strings;

	// Decodes the string table: each chunk is XOR-ed with the key and a 7-step mask.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String source = "";
		int sourceLength = "".length();
		int chunkLength = 8;
		int position = -1;
		int key = 124;
		boolean lastSource = false;
		// The outer loop walks the source in chunks, and the character after each chunk gives the
		// length of the next chunk. When the first source ends, lastSource switches to a second
		// source with key 98, and the loop breaks after that one.
		if (sourceLength > 0) while (true) {
			position++;
			char[] chars = source.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
				case 0:
					mask = 59;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 113;
					break;
				case 3:
					mask = 69;
					break;
				case 4:
					mask = 72;
					break;
				case 5:
					mask = 9;
					break;
				default:
					mask = 17;
					break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			// Entries are stored in the order their chunks are read, so callers depend on that
			// order for the meaning of each index.
			decoded[count++] = new String(chars).intern();
			position += chunkLength;
			if (position < sourceLength) {
				chunkLength = source.charAt(position);
				continue;
			}
			if (lastSource) {
				break;
			}
			lastSource = true;
			source = "";
			sourceLength = "".length();
			chunkLength = 8;
			position = -1;
			key = 98;
		}
		strings = decoded;
	}
}
