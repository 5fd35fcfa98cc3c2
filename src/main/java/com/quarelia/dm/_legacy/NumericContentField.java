package com.quarelia.dm._legacy;

import com.quarelia.util.ObjectDescriber;
import entagged.audioformats.asf.data.ContentDescriptor;

class NumericContentField extends PairRule<Number> {

	private static final String[] STRINGS;

	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\u0006';
		int pos = -1;
		if (encoded.length() > 0) while (true) {
			pos++;
			decoded[count++] = decode(encoded.substring(pos, pos + chunkLength));
			if ((pos += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(pos);
			} else {
				break;
			}
		}
		STRINGS = decoded;
	}

	private static String decode(String chunk) {
		char[] chars = chunk.toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 43;
					break;
				case 1:
					mask = 15;
					break;
				case 2:
					mask = 102;
					break;
				case 3:
					mask = 86;
					break;
				case 4:
					mask = 19;
					break;
				case 5:
					mask = 87;
					break;
				default:
					mask = 50;
					break;
			}
			chars[i] = (char) (chars[i] ^ (85 ^ mask));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

	NumericContentField(final String id, final int pos) {
		super(id, pos);
	}

	@Override
	protected Number readValue(final ContentDescriptor cd) {
		// descriptor types 3, 4 and 5 hold numeric values, 0 holds a string
		if (cd.getType()==3 ||
			cd.getType()==4 ||
			cd.getType()==5) {
				return new Double(cd.getNumber());
		} else if (cd.getType()==0) {
			final String str = cd.getString();
			try {
				return new Double(str);
			} catch (final NumberFormatException e) {
				return null;
			}
		} else {
			throw new RuntimeException(STRINGS[1]+
					cd.getType()+STRINGS[0]+ObjectDescriber.describe(cd.getRawData()));
		}
	}

	@Override
	protected void writeValue(final ContentDescriptor cd, final Number v) {
		cd.setStringValue(Double.toString(v.doubleValue()));
	}
}
