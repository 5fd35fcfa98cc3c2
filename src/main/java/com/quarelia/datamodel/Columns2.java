package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Columns2 {

	private static final Map<String, NamedSource> byName = new LinkedHashMap<>();

	private static final List<SingleJsonPath> entries = new ArrayList<>();

	public static NamedSource dateColumn;
	private static final com.quarelia.FieldMeta dateType;

	static {
		// Decodes the obfuscated string table
		String[] values = new String[9];
		int index = 0;
		String data = "";
		int length = data.length();
		char inc = '\n';
		int i = -1;
		if (data.length() > 0) decode:
		while (true) {
			int key = 115;
			i++;
			String substr = data.substring(i, i + inc);
			int mode = -1;
			while (true) {
				char[] chars = substr.toCharArray();
				int i2 = 0;
				do {
					int mask;
					switch (i2 % 7) {
						case 0:
							mask = 17;
							break;
						case 1:
							mask = 2;
							break;
						case 2:
							mask = 39;
							break;
						case 3:
							mask = 30;
							break;
						case 4:
							mask = 23;
							break;
						case 5:
							mask = 24;
							break;
						default:
							mask = 73;
							break;
					}
					chars[i2] = (char) (chars[i2] ^ (key ^ mask));
					i2++;
				} while (i2 < chars.length);
				String intern = new String(chars).intern();
				switch (mode) {
					case 0:
						values[index++] = intern;
						if ((i += inc) < length) {
							inc = data.charAt(i);
							break;
						}
						break decode;
					default:
						values[index++] = intern;
						if ((i += inc) < length) {
							inc = data.charAt(i);
							continue decode;
						}
						data = "";
						length = data.length();
						inc = '\u0005';
						i = -1;
						break;
				}
				key = 101;
				i++;
				substr = data.substring(i, i + inc);
				mode = 0;
			}
		}
		dateType = new com.quarelia.FieldMeta(values[5], com.quarelia.bean.restapi.DataType2.DATE, com.quarelia.queryapi.ExtendedMetaUtils.ofDefaultSource());
		Columns2.dateType.formatOptions.datePattern = values[0];
		dateColumn = new NamedSource(Columns2.dateType, values[4]);
		Columns2.stringColumn = register(Columns2.byName, Columns2.entries, new NamedSource(new com.quarelia.FieldMeta(values[8], com.quarelia.bean.restapi.DataType2.STRING, com.quarelia.queryapi.ExtendedMetaUtils.ofDefaultSource()), values[2]), values[6]);
		Columns2.doubleColumn = register(Columns2.byName, Columns2.entries, new NamedSource(new com.quarelia.FieldMeta(values[3], com.quarelia.bean.restapi.DataType2.DOUBLE, com.quarelia.queryapi.ExtendedMetaUtils.ofDefaultSource()), values[7]), values[1]);
	}

	public static final Map<String, NamedSource> getByName() {
		return Collections.unmodifiableMap(byName);
	}

	public static final List<SingleJsonPath> getEntries() {
		return Collections.unmodifiableList(entries);
	}

	private static NamedSource register(Map<String, NamedSource> byName, List<SingleJsonPath> entries, NamedSource info, String query) {
		byName.put(info.name, info);
		entries.add(new SingleJsonPath(info.getSource().name, query));
		return info;
	}

	public static NamedSource stringColumn;

	public static NamedSource doubleColumn;
}
