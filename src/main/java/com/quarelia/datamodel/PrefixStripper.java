/*
 * Row consumer that rewrites the status column. A non-blank value is split on underscores. If
 * there are two or more parts and the first part equals the stored prefix, the column becomes the
 * second part. Any other non-blank value becomes null. Rows that lack the column, or whose value
 * is blank, are left unchanged.
 */
package com.quarelia.datamodel;

import java.util.Map;

import org.apache.commons.lang3.StringUtils;

class PrefixStripper implements ParameterConsumer {

	final RemoteFetcher settings;

	private static final String prefix;

	static {
		// unmasks the stored string
		char[] chars = "".toCharArray();
		int[] key = {86, 97, 39, 36, 102, 28, 31};
		int i = 0;
		if (chars.length > 0) do {
			chars[i] = (char) (chars[i] ^ (127 ^ key[i % 7]));
			i++;
		} while (i < chars.length);
		prefix = new String(chars).intern();
	}

	PrefixStripper(RemoteFetcher settings) {
		this.settings = settings;
	}

	@Override
	public void accept(Map<String, String> row) throws Exception {
		if (row.containsKey(ColumnDefinitions.statusColumn.name) == false) return;
		if (StringUtils.isNotBlank(row.get(ColumnDefinitions.statusColumn.name)) == false) return;

		String[] parts = row.get(ColumnDefinitions.statusColumn.name).split("_");
		// Example: if the value is the prefix followed by "_done_x", the parts are the prefix,
		// "done" and "x", and the column becomes "done". Text after a second underscore is lost.
		String value = parts.length > 1 && prefix.equals(parts[0])
				? parts[1]
				: null;
		row.put(ColumnDefinitions.statusColumn.name, value);
	}
}
