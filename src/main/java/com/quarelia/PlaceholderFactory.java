/*
 * A browser provider and workspace whose getModel builds a new PlaceholderPanel on each call.
 * While folder is null, getModel first sets it to the first table string and passes it to
 * StartupCheck. The provider reports itself inactive, its reset, close and open do nothing, and
 * getStatus returns the second table string.
 */
package com.quarelia;

import com.quarelia.util.StartupCheck;

public class PlaceholderFactory extends AbstractBrowserProvider implements Workspace {
	public PlaceholderFactory() {
	}

	@Override
	public AbstractBrowser getModel() {
		if (folder == null) {
			folder = strings[0];
			StartupCheck.storeFolder(folder);
		}
		return new PlaceholderPanel();
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void reset() {
	}

	@Override
	public void close() {
	}

	@Override
	public void open() {
	}

	@Override
	public String getStatus() {
		return strings[1];
	}

	private final static String[] strings;

	// Decodes the string table from a length-prefixed block.
	static {
		// Uses the same chunked reading as the other tables but with a single block, so the loop
		// ends after the block's last chunk.
		String[] results = new String[2];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 21;
		int key = 14;
		int pos = -1;
		if (dataLength > 0) while(true)
		{
			pos++;
			char[] chars = data.substring(pos, pos + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int mask;
				switch(index % 7)
				{
				case 0:
					mask = 127;
					break;
				case 1:
					mask = 63;
					break;
				case 2:
					mask = 32;
					break;
				case 3:
					mask = 81;
					break;
				case 4:
					mask = 92;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 32;
					break;
				}
				chars[index] = (char)(chars[index] ^ (key ^ mask));
				index++;
			} while(index < chars.length);
			results[count++] = new String(chars).intern();
			pos += chunkLength;
			if(pos < dataLength)
			{
				chunkLength = data.charAt(pos);
				continue;
			}
			break;
		}
		strings = results;
	}
}
