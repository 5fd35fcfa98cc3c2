package com.quarelia.queryapi;

import com.quarelia.MySqlRenderer;
import com.quarelia.SqlQueryRenderer;

import org.jooq.SQLDialect;

public class MySqlDialect extends AbstractDialect {
	public static final MySqlDialect INSTANCE;

	private static final String[] NAMES;

	static {
		String[] names = new String[7];
		int count = unpack("", '\u0006', 93, names, 0);
		unpack("", '\u0004', 7, names, count);
		NAMES = names;
		INSTANCE = new MySqlDialect();
	}
	
	private MySqlDialect() {
		super(SQLDialect.MYSQL);
	}

	// Splits a block of length-prefixed encoded parts and decodes each part into out
	private static int unpack(String packed, int firstLength, int seed, String[] out, int index) {
		int length = firstLength;
		int pos = 0;
		if (!packed.isEmpty()) while (true) {
			out[index++] = decode(packed.substring(pos, pos + length).toCharArray(), seed);
			pos += length;
			if (pos >= packed.length()) {
				return index;
			}
			length = packed.charAt(pos);
			pos++;
		}
		return index;
	}

	// Restores a string stored in encoded form
	private static String decode(char[] chars, int seed) {
		int i = 0;
		do {
			int key;
			switch (i % 7) {
				case 0:
					key = 120;
					break;
				case 1:
					key = 88;
					break;
				case 2:
					key = 63;
					break;
				case 3:
					key = 65;
					break;
				case 4:
					key = 29;
					break;
				case 5:
					key = 35;
					break;
				default:
					key = 7;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public String dialectName() {
		return NAMES[0];
	}

	@Override
	public SqlQueryRenderer getSettingsSource() {
		return MySqlRenderer.INSTANCE;
	}
	
	@Override
	protected boolean supportsLimit() {
		return true;
	}
	
	@Override
	public boolean supportsNullOrdering() {
		return true;
	}
	
	@Override
	public boolean hasDistinctOn() {
		return false;
	}
	
	@Override
	public boolean supportsMerge() {
		return true;
	}
	
	@Override
	public boolean supportsSubquery() {
		return true;
	}
	
	@Override
	public int maxInListSize() {
		return 1;
	}
	
	@Override
	public String quoteString(String s) {
		s = super.quoteString(s);
		return s.replace(NAMES[2], NAMES[3])
				.replace(NAMES[6], NAMES[5])
				.replace(NAMES[4], NAMES[1]);
	}
	
	@Override
	public boolean supportsGroupBy() {
		return false;
	}
	
}
