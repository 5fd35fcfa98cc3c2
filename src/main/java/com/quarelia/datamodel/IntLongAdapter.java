/*
 * Reads integers from the binary stream and widens each to a Long, reporting LONG as its data
 * type; toInteger narrows back. toString puts a prefix, decoded once in the static block, before
 * the parent's text.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.restapi.DataType2;

public class IntLongAdapter extends BinaryReader<Integer, Long> {

	private static final String PREFIX;

	// Encoded prefix for toString
	static {
		char[] chars = "".toCharArray();
		int i = 0;
		// XORs each character with 83 combined with a mask picked by the position modulo 7.
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 73;
					break;
				case 1:
					mask = 113;
					break;
				case 2:
					mask = 12;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 76;
					break;
				default:
					mask = 27;
					break;
			}
			chars[i] = (char) (chars[i] ^ (83 ^ mask));
			i++;
		} while (i < chars.length);
		PREFIX = new String(chars).intern();
	}

	public IntLongAdapter(BinaryDataReader stream, long numRecords, int eltWidthBytes) {
		super(stream, numRecords, eltWidthBytes);
	}
	
	@Override
	public Long toLong(Integer value) {
		// Unboxes and widens without loss; null stays null.
		return value != null ? (long)value : null;
	}

    @Override
    public Integer toInteger(Long value) {
        // intValue keeps only the low 32 bits, so 2147483648L becomes -2147483648; null stays
        // null.
        return value != null ? value.intValue() : null;
    }

	@Override
	public DataType2 openStream() {
		return DataType2.LONG;
	}

	@Override
	public String toString() {
		return PREFIX + super.toString();
	}
	
	@Override
	public Long readValue() throws Exception {
		return toLong(stream.readInteger());
	}

}
