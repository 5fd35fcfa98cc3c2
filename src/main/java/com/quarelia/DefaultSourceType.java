/*
 * Singleton driver type whose settings are IngresConnectionOptions and whose query building always
 * returns DefaultSqlContext.INSTANCE. Its name and alias are read from a string table decoded once
 * in the static initializer.
 */
package com.quarelia;

import com.quarelia.queryapi.AbstractDialect;
import com.quarelia.queryapi.DefaultSqlContext;

public class DefaultSourceType extends AbstractDbDriver<IngresConnectionOptions> {

	public static final String ID = "";

	public final static DefaultSourceType INSTANCE;

	private static final String[] STRINGS;

	// decodes the string table from its encoded block of length-prefixed segments
	static {
		String[] strings = new String[2];
		int count = 0;
		String data = "";
		int length = data.length();
		char segmentLength = '\u0011';
		int pos = -1;
		if (data.length() != 0) while (true) {
			pos++;
			strings[count++] = decode(data.substring(pos, pos + segmentLength), 47);
			pos += segmentLength;
			if (pos >= length)
				break;
			segmentLength = data.charAt(pos);
		}
		STRINGS = strings;
		// INSTANCE is built after STRINGS is assigned, so getName and getAlias only ever read a
		// finished table.
		INSTANCE = new DefaultSourceType();
	}

	/**
	 * Same segment decoding as elsewhere, with its own seven-position mask cycle.
	 */
	private static String decode(String segment, int key) {
		char[] chars = segment.toCharArray();
		int index = 0;
		do {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 33;
					break;
				case 1:
					mask = 61;
					break;
				case 2:
					mask = 5;
					break;
				case 3:
					mask = 49;
					break;
				case 4:
					mask = 43;
					break;
				case 5:
					mask = 35;
					break;
				default:
					mask = 13;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
			index++;
		} while (index < chars.length);
		return new String(chars).intern();
	}

	/**
	 * Private, so INSTANCE is the only instance.
	 */
	private DefaultSourceType() {
	}

	@Override
	public String getName() {
		return STRINGS[1];
	}

	@Override
	public String getAlias() {
		return STRINGS[0];
	}

	@Override
	public IngresConnectionOptions createSettings() {
		return new IngresConnectionOptions();
	}

	@Override
	public AbstractDialect getQueryBuilder(IngresConnectionOptions options) {
		return DefaultSqlContext.INSTANCE;
	}
	
}
