/*
 * Typed value describing strings: getType reports String, and toString joins the simple name of
 * DataTypes with a suffix decoded once at class load.
 */
package com.quarelia.queryapi;

class StringDataType implements TypedValue2 {

	private static final String SUFFIX;

	// decodes the name suffix
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int mask;
			switch (index % 7) {
			case 0:
				mask = 59;
				break;
			case 1:
				mask = 74;
				break;
			case 2:
				mask = 85;
				break;
			case 3:
				mask = 109;
				break;
			case 4:
				mask = 1;
				break;
			case 5:
				mask = 98;
				break;
			default:
				mask = 123;
				break;
			}
			chars[index] = (char) (chars[index] ^ (65 ^ mask));
			index++;
		} while (index < chars.length);
		SUFFIX = new String(chars).intern();
	}

	@Override
	public Class getType() {
		return String.class;
	}

	@Override
	public String toString() {
		return DataTypes.class.getSimpleName() + SUFFIX;
	}
}
