/*
 * Scorer whose value for a row is the row's index plus one, and whose key is a fixed name built
 * once when the class loads.
 */
package com.quarelia.datamodel;

class NamedValueProvider extends AbstractScorer {
	
	private static final String name;

	static {
		// Each char is XORed with 15 combined with a mask that repeats every seven positions.
		char[] chars = "".toCharArray();
		int k = 0;
		if (chars.length > 0) do {
			int mask;
			switch (k % 7) {
			case 0: mask = 38; break;
			case 1: mask = 57; break;
			case 2: mask = 26; break;
			case 3: mask = 73; break;
			case 4: mask = 124; break;
			case 5: mask = 70; break;
			default: mask = 114; break;
			}
			chars[k] = (char) (chars[k] ^ (15 ^ mask));
		} while (++k < chars.length);
		name = new String(chars).intern();
	}

	NamedValueProvider(FilterOptions options, com.quarelia.bean.restapi.DataType2 type, com.quarelia.util.FormatSettings df) throws com.quarelia.util.CalculationException {
		super(options, type, df);
	}

	/**
	 * Returns the row's index plus one.
	 */
	@Override
	protected Object toValue(RecordRow row) {
		
		// The 1L literal makes an integral index add as long, so index 0 gives 1 boxed as Long.
		return row.index + 1L;
	}
	

	@Override
	public String getKey() {
		return name;
	}

	

}
