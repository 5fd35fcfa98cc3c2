/*
 * Table column that shows a Place's bounding box as text, with its title and subtitle taken from a
 * two-entry table built by the static initializer.
 */
package com.quarelia.dm._legacy;

import com.quarelia.util.TypeTokens;

import twitter4j.GeoLocation;
import twitter4j.Place;

final class PlaceCoordinatesColumn extends PlaceColumn {
	public PlaceCoordinatesColumn(ResponsePath rp) {
		super(rp);
	}
	@Override protected String getSubtitle() { return strings[0]; }
	@Override protected String getTitle() { return strings[1]; }
	@Override public Class getValueType() { return TypeTokens.TEXT; }
	/**
	 * Returns null when there is no bounding box; otherwise it appends the first GeoLocation of
	 * each row, stopping after the first row when the PlaceColumn state is null. Example: with
	 * three rows and a non-null state, three locations are joined with no separator.
	 */
	@Override protected Object formatCoordinates(Place value) {
		String[] currentState = PlaceColumn.getState();
		GeoLocation[][] coords = value.getBoundingBoxCoordinates();
		if (coords==null) return null;
		StringBuilder sb = new StringBuilder();
		for (int i=0; i<value.getBoundingBoxCoordinates().length; i++) {
			sb.append(value.getBoundingBoxCoordinates()[i][0]);
			if (currentState == null) break;
		}
		return sb.toString();
	}

	private static final String[] strings;

	/* decodes the string table */
	static {
		String[] values = new String[2];
		int count = 0;
		String value = "";
		int valueLength = value.length();
		int charLength = 51;
		int key = 85;
		int index = -1;
		if (value.length() > 0) while (true) {
			index++;
			char[] chars = value.substring(index, index + charLength).toCharArray();
			int pos = 0;
			do {
				int mask;
				switch (pos % 7) {
				case 0:
					mask = 123;
					break;
				case 1:
					mask = 35;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 120;
					break;
				case 4:
					mask = 77;
					break;
				case 5:
					mask = 124;
					break;
				default:
					mask = 23;
					break;
				}
				chars[pos] = (char) (chars[pos] ^ (key ^ mask));
				pos++;
			} while (pos < chars.length);
			values[count++] = new String(chars).intern();
			if ((index += charLength) < valueLength) {
				charLength = value.charAt(index);
				continue;
			}
			break;
		}
		strings = values;
	}
}
