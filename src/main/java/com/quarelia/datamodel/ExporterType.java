package com.quarelia.datamodel;

import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.queryapi.FieldExtMeta;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ExporterType {
	private static final Map<String, NamedSource> registry;

	private static final List<SingleJsonPath> entries;

	public static NamedSource defaultField;

	static {
		String[] strings = new String[3];
		decode("", '\u0006', 90, strings);
		registry = new LinkedHashMap<>();
		entries = new ArrayList<>();
		defaultField = register(registry,
				entries,
				new NamedSource(
						new FieldMeta(strings[0], DataType2.STRING, new FieldExtMeta()),
						strings[1]),
				strings[2]);
	}

	public static final Map<String, NamedSource> getRegistry() {
		return Collections.unmodifiableMap(registry);
	}

	public static final List<SingleJsonPath> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	private static NamedSource register(Map<String, NamedSource> registry, List<SingleJsonPath> entries,
			NamedSource column, String dataPath) {
		registry.put(column.name,
				column);
		entries.add(new SingleJsonPath(column.getSource().name,
				dataPath));
		return column;
	}

	/**
	 * Unmasks the length-prefixed string chunks of {@code encoded} into {@code target}.
	 */
	private static void decode(String encoded, char firstLength, int key, String[] target) {
		int length = encoded.length();
		char chunkLength = firstLength;
		int pos = -1;
		int index = 0;
		if (encoded.isEmpty()) return;
		while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (key ^ mask(j)));
				j++;
			} while (j < chars.length);
			target[index++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= length)
				return;
			chunkLength = encoded.charAt(pos);
		}
	}

	private static int mask(int position) {
		switch (position % 7) {
		case 0:
			return 80;
		case 1:
			return 70;
		case 2:
			return 114;
		case 3:
			return 119;
		case 4:
			return 49;
		case 5:
			return 86;
		default:
			return 103;
		}
	}

}
