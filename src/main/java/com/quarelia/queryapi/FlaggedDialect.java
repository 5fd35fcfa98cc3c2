/*
 * SQL dialect context that keeps the mainTableIsFirst and lossless flags in QueryContext2. It
 * reports a fixed dialect name and hands out the FlaggedRenderer singleton as its settings.
 */
package com.quarelia.queryapi;

import com.quarelia.FlaggedRenderer;
import com.quarelia.SqlQueryRenderer;

class FlaggedDialect extends QueryContext2 {

	/**
	 * This is decoded once at class load and interned, so getDialectName always returns the same
	 * instance.
	 */
	private static final String dialectName = decode("".toCharArray(), 56);
	
	FlaggedDialect(boolean mainTableIsFirst, boolean lossless) {
		super(mainTableIsFirst, lossless);
	}

	// Restores a string stored in encoded form
	private static String decode(char[] chars, int seed) {
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
				case 0:
					key = 115;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 97;
					break;
				case 4:
					key = 10;
					break;
				case 5:
					key = 86;
					break;
				default:
					key = 79;
					break;
			}
			// Each char is XORed with seed ^ key, and the key cycles over seven positions. The
			// input array is changed in place.
			chars[i] = (char) (chars[i] ^ (seed ^ key));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	@Override
	public String getDialectName() {
		return dialectName;
	}

	@Override
	public SqlQueryRenderer getSettings() {
		// The shared singleton is returned, so callers must not assume a per-dialect copy.
		return FlaggedRenderer.INSTANCE;
	}
	
}
