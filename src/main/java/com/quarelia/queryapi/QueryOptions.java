package com.quarelia.queryapi;

import com.google.gson.JsonObject;
import com.quarelia.bean.Bean;
import com.quarelia.bean.JsonUtil;
import com.quarelia.util.FormatSettings;

public class QueryOptions {
	public final FormatSettings source;
	public boolean cacheEnabled;
	public final boolean strict;
	
	private static final String[] labels;
	static {
		// XOR-decodes the labels, packed as length-prefixed segments in two strings
		String[] arr = new String[6];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char segmentLength = '\u0005';
		int offset = -1;
		int key = 84;
		boolean lastPart = false;
		if (packedLength > 0) while (true) {
			offset++;
			char[] chars = packed.substring(offset, offset + segmentLength).toCharArray();
			int index = 0;
			do {
				int mask;
				switch (index % 7) {
					case 0: mask = 108; break;
					case 1: mask = 53; break;
					case 2: mask = 12; break;
					case 3: mask = 101; break;
					case 4: mask = 84; break;
					case 5: mask = 72; break;
					default: mask = 80; break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
				index++;
			} while (index < chars.length);
			arr[count++] = new String(chars).intern();
			offset += segmentLength;
			if (offset < packedLength) {
				segmentLength = packed.charAt(offset);
				continue;
			}
			if (lastPart) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			segmentLength = '\r';
			offset = -1;
			key = 56;
			lastPart = true;
		}
		labels = arr;
	}
	
	public static final QueryOptions createDisabled(final FormatSettings sourceChoice) {
		return new QueryOptions(sourceChoice, false, true);
	}
	
	public static final QueryOptions createEnabled(final FormatSettings sourceChoice) {
		return new QueryOptions(sourceChoice, true, true);
	}
	
	public static final QueryOptions getDefault() {
		return QueryOptions.createDefault();
	}
	
	public static final QueryOptions getDefaultInstance() {
		return QueryOptions.createDefault();
	}
	
	private static final QueryOptions createDefault() {
		return QueryOptions.createEnabled(FormatSettings.ALTERNATE);
	}

	public QueryOptions(FormatSettings sourceChoice, boolean cacheEnabled, boolean strict) {
		this.source = sourceChoice;
		this.cacheEnabled = cacheEnabled;
		this.strict = strict;
	}

	@Override
	public String toString() {
		return this.source+labels[0]
		   +(this.cacheEnabled)+labels[5]
		   +(this.strict);
	}
	
	public String toJson() {
		final JsonObject jsonObject = new JsonObject();
		final JsonObject vJsonObject = new JsonObject();
		vJsonObject.addProperty(labels[1],this.source.locale.toString());
		jsonObject.add(labels[2], vJsonObject);
		final Bean[] beans = MeasureKey.getBeans();
		jsonObject.addProperty(labels[4], this.cacheEnabled);
		jsonObject.addProperty(labels[3], this.strict);
		final JsonObject jsonObjectFinal = jsonObject;
		final String result = JsonUtil.toCompactString(jsonObjectFinal);
		if (beans == null) {
			Bean.setNames(new String[2]);
		}
		return result;
	}
	
}
