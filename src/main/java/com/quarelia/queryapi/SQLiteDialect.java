package com.quarelia.queryapi;

import com.quarelia.SQLiteRenderer;
import com.quarelia.SqlQueryRenderer;
import com.quarelia.util.ErrorReporter;

import java.sql.ResultSetMetaData;
import java.sql.SQLException;

import org.jooq.SQLDialect;

public class SQLiteDialect extends AbstractDialect {
	public static final SQLiteDialect INSTANCE;

	private static final String[] NAMES;

	static {
		String[] names = new String[2];
		unpack("", '\u0006', 49, names, 0);
		NAMES = names;
		INSTANCE = new SQLiteDialect();
	}
	
	private SQLiteDialect() {
		super(SQLDialect.SQLITE);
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
					key = 87;
					break;
				case 1:
					key = 91;
					break;
				case 2:
					key = 106;
					break;
				case 3:
					key = 86;
					break;
				case 4:
					key = 30;
					break;
				case 5:
					key = 81;
					break;
				default:
					key = 90;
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
		return SQLiteRenderer.INSTANCE;
	}
	
	@Override
	public boolean hasDistinctOn() {
		return false;
	}
	
	@Override
	public boolean supportsSubquery() {
		return true;
	}
	
	@Override
	public boolean supportsGroupBy() {
		return false;
	}
	
	@Override
	public Class columnClass(ResultSetMetaData md, int column) throws SQLException {
		try {
			return columnClassByType(md, column);
		} catch (Throwable e) {
			ErrorReporter.logThrowable(e);
			throw new SQLException(NAMES[1], e);
		}
	}
	
}
