/*
 * Collects string values under keys and joins each key's values into a single string. add builds
 * one list per key, in first-seen key order, and joinValues turns those lists into a new
 * key-to-text map with the same key order.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.quarelia.util.TextUtil;

public class JoinedValueMap
{
	private static final String separator;
	private final LinkedHashMap<String, List<String>> groups = new LinkedHashMap<String, List<String>>();
	private static final String[] STRINGS;
	
	// Decodes the string table
	static
	{
		String[] strings = new String[2];
		int count = 0;
		String data = "";
		int dataLength = data.length();
		int chunkLength = 2;
		int position = -1;
		if (data.length() != 0) while (true)
		{
			position++;
			char[] chars = data.substring(position, position + chunkLength).toCharArray();
			int index = 0;
			do
			{
				int key;
				switch (index % 7)
				{
					case 0:
						key = 97;
					break;
					case 1:
						key = 25;
					break;
					case 2:
						key = 125;
					break;
					case 3:
						key = 115;
					break;
					case 4:
						key = 103;
					break;
					case 5:
						key = 15;
					break;
					default:
						key = 42;
					break;
				}
				chars[index] = (char) (chars[index] ^ (74 ^ key));
				index++;
			}
			while (index < chars.length);
			
			strings[count++] = new String(chars).intern();
			position += chunkLength;
			
			if (position >= dataLength)
			{
				break;
			}
			chunkLength = data.charAt(position);
		}
		STRINGS = strings;
		separator = STRINGS[0];
	}
	
	public void add(String key, String value)
	{
		// A key's list is created on its first add. Duplicates are kept, so adding "a" twice under
		// one key gives two entries.
		List<String> values = groups.get(key);
		if (values == null)
		{
			values = new ArrayList<String>();
			groups.put(key, values);
		}
		values.add(value);
	}
	
	public LinkedHashMap<String, String> joinValues()
	{
		int[] indices = XmlDocumentLoader.getCachedIndices();
		LinkedHashMap<String, String> values = new LinkedHashMap<String, String>();
		
		for (Map.Entry<String, List<String>> group : groups.entrySet())
		{
			// Each list is joined with the STRINGS[1] separator, so a key maps to one string
			// holding its values in the order they were added.
			String value = TextUtil.join(group.getValue(), STRINGS[1]);
			values.put(group.getKey(), value);
			
			// When cached indices exist, the loop stops after the first group, so the result holds
			// at most one key.
			if (indices != null) break;
		}
		
		return values;
	}
}
