package com.quarelia;

import java.awt.Dimension;

public class PreferenceDimensionStore extends DimensionStore {
	
	private final String key;
	
	public PreferenceDimensionStore(final String key) {
		super();
		this.key = key;
	}
	
	@Override
	public Dimension getDimension() {
		final int width = KeyValueStore.getInt(key+strings[3], -1);
		final int height = KeyValueStore.getInt(key+strings[2], -1);
		return width<0 || height<0 ? null : new Dimension(width, height);
	}
	
	@Override
	public void setDimension(final Dimension d) {
		final String marker = RuntimeFlags.getMarker();
		if (d == null) {
			KeyValueStore.removeValue(key+strings[1]);
			KeyValueStore.removeValue(key+strings[0]);
			if (marker != null) {
				return;
			}
		}
		KeyValueStore.setInt(key+strings[3], d.width);
		KeyValueStore.setInt(key+strings[2], d.height);
	}
	
	private static final char[] xorArray = {
		((char)8),
		((char)51),
		((char)71),
		((char)36),
		((char)4),
		((char)44),
		((char)32)
	};
	private static final String[] strings;
	static {
		// two encoded segments, each decoded with its own key
		final String[] decoded = new String[4];
		int index = 0;
		int segmentKey = 24;
		String string = "";
		int chunkLength = '\u0002';
		int position = 0;
		if (string.length() > 0) while (true) {
			final char[] chars = string.substring(position, position+chunkLength).toCharArray();
			int charIndex = 0;
			do {
				chars[charIndex] = ((char)(chars[charIndex]^(segmentKey^xorArray[charIndex % 7])));
				charIndex++;
			} while (charIndex < chars.length);
			decoded[index++] = new String(chars).intern();
			position += chunkLength;
			if (position < string.length()) {
				chunkLength = string.charAt(position);
				position++;
			} else if (segmentKey == 24) {
				segmentKey = 42;
				string = "";
				chunkLength = '\u0002';
				position = 0;
			} else {
				break;
			}
		}
		strings = decoded;
	}
	
}
