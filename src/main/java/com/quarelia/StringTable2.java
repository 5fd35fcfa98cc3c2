package com.quarelia;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Two-way string translation table.
 *
 * <p>The table's strings are stored XOR-encoded in two blobs and are decoded
 * once, when the class is loaded.
 */
public final class StringTable2 {
	
	private static final Map<String,String> forwardMap;
	private static final Map<String,String> reverseMap;
	
	/** Look up the forward mapping; null stays null and unknown input is returned as is. */
	public static String translate(String obfuscated) {
		if (obfuscated == null) return null;
		String s = forwardMap.get(obfuscated);
		return s != null ? s : obfuscated;
	}
	
	/** Look up the reverse mapping; null stays null and unknown input is returned as is. */
	public static String translateBack(String plaintext) {
		if (plaintext == null) return null;
		String s = reverseMap.get(plaintext);
		return s != null ? s : plaintext;
	}
	
	/**
	 * Returns the forward map.
	 */
	public static Map<String, String> getForwardMap() {
		return forwardMap;
	}
	
	static {
		// Each blob starts with a chunk whose length is given separately;
		// every later chunk is preceded by a character holding its length.
		final String blob =
"";
		final int blobSize =
"".length();
		final String blob2 =
"";
		final int blob2Size =
"".length();
		String[] plains = new String[44];
		int count = decodeBlob(blob, blobSize, '\u0010', 54, plains, 0);
		decodeBlob(blob2, blob2Size, '\u0006', 69, plains, count);
		forwardMap = buildForward(plains);
		reverseMap = buildReverse(forwardMap, plains);
	}
	
	/** Per-position mask, cycling every seven characters. */
	private static int mask(int position) {
		switch (position % 7) {
			case 0: return 97;
			case 1: return 109;
			case 2: return 91;
			case 3: return 28;
			case 4: return 16;
			case 5: return 70;
			default: return 46;
		}
	}
	
	/**
	 * Decode every chunk of a blob into {@code out}, starting at {@code index}.
	 * Returns the index after the last stored string.
	 */
	private static int decodeBlob(String blob, int size, int firstChunkSize, int key,
			String[] out, int index) {
		int chunkSize = firstChunkSize;
		int p = -1;
		if (blob.length() == 0) return index;
		while (true) {
			p++;
			char[] tmp = blob.substring(p, p + chunkSize).toCharArray();
			int k = 0;
			do {
				tmp[k] ^= (char) (key ^ mask(k));
				k++;
			} while (k < tmp.length);
			out[index++] = new String(tmp).intern();
			p += chunkSize;
			if (p >= size) return index;
			chunkSize = blob.charAt(p);
		}
	}
	
	private static Map<String,String> buildForward(String[] plains) {
		Map<String,String> map = new LinkedHashMap<String,String>();
		
		map.put(plains[39], plains[1]);
		map.put(plains[27], plains[20]);
		map.put(plains[13], plains[37]);
		map.put(plains[19], plains[42]);
		map.put(plains[40], plains[22]);
		map.put(plains[35], plains[21]);
		map.put(plains[25], plains[11]);
		map.put(plains[23], plains[0]);
		map.put(plains[38], plains[16]);
		map.put(plains[31], plains[5]);
		map.put(plains[6], plains[26]);
		map.put(plains[15], plains[29]);
		map.put(plains[3], plains[32]);
		map.put(plains[17], plains[4]);
		map.put(plains[36], plains[24]);
		map.put(plains[12], plains[18]);
		map.put(plains[7], plains[8]);
		map.put(plains[28], plains[2]);
		map.put(plains[34], plains[9]);
		map.put(plains[14], plains[41]);
		
		return Collections.unmodifiableMap(map);
	}
	
	private static Map<String,String> buildReverse(Map<String,String> fwd, String[] plains) {
		Map<String,String> rev = new LinkedHashMap<String,String>();
		for (Map.Entry<String,String> e : fwd.entrySet()) {
			String prev = rev.put(e.getValue(), e.getKey());
			if (prev != null) {
				throw new IllegalStateException(
					plains[33] + e.getValue() +
					plains[43] + prev + plains[30] + e.getKey() + plains[10]);
			}
		}
		return Collections.unmodifiableMap(rev);
	}
	
	private StringTable2() {}
}
