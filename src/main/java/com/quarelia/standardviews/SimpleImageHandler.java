package com.quarelia.standardviews;

import com.quarelia.util.Messages;
import com.quarelia.util.res.Resource;

import java.awt.Component;
import java.util.Iterator;

import javax.imageio.ImageIO;

public class SimpleImageHandler implements ExportHandler {

	private static final String[] STRINGS;

	static {
		// Decode the obfuscated string table
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char segmentLength = '\u0005';
		int pos = -1;
		if (encoded.length() != 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				int mask;
				switch (k % 7) {
				case 0:
					mask = 99;
					break;
				case 1:
					mask = 33;
					break;
				case 2:
					mask = 70;
					break;
				case 3:
					mask = 118;
					break;
				case 4:
					mask = 104;
					break;
				case 5:
					mask = 13;
					break;
				default:
					mask = 92;
					break;
				}
				chars[k] = (char) (chars[k] ^ (4 ^ mask));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos >= encodedLength) {
				break;
			}
			segmentLength = encoded.charAt(pos);
		}
		STRINGS = decoded;
	}

	@Override
	public String getName() {
		return Messages.get(STRINGS[0]);
	}

	@Override
	public String toString() {
		return Messages.format(STRINGS[1], getName());
	}

	@Override
	public boolean supports(String suffix) {

		Iterator<?> readers = ImageIO.getImageReadersBySuffix(suffix);
		if (!readers.hasNext()) {

			// No reader available given filename
			return false;
		}

		// Got one
		return true;

	}

	@Override
	public StandardView7 load(Component parentComponent, Resource resource, String filename) throws Exception {

		// parentComponent not used

		return new ImageReader2(resource, filename);
	}
	
}
