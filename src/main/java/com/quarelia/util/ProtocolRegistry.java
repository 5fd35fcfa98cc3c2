/*
 * Builds one shared registry when the class loads. It tries to instantiate each handler class in a
 * fixed list and files every instance that loads by the version it reports and by its class name.
 * It also maps that version to a display name. findHandler hands callers a copy of the registered
 * handler. Static initializers run in source order, so the string-unpacking block must stay above
 * the instance field.
 */
package com.quarelia.util;

import java.util.HashMap;
import java.util.Map;

public class ProtocolRegistry {

	public static final short CODE_NONE = -1;
	public static final short CODE_UNKNOWN = -2;
	
	private static final String[] strings;
	static {
		String[] decoded = new String[12];
		int count = unpackStrings("", 21, 118, decoded, 0);
		unpackStrings("", 15, 36, decoded, count);
		strings = decoded;
	}

	private static ProtocolRegistry instance = new ProtocolRegistry();

	private final String handlerClassA = strings[9].concat("");
	private final String handlerClassB = strings[6].concat("");
	private final String handlerClassC = strings[7].concat("");
	private final String handlerClassD = strings[11].concat("");
	private final String handlerClassE = strings[5].concat("");
	
	/**
	 * Parallel to handlerNames: entry i here is paired with entry i there in the constructor.
	 */
	private final String[] handlerClassNames = new String[] { strings[3].concat(""), handlerClassA, handlerClassE, handlerClassB, handlerClassC, handlerClassD };
	private final String[] handlerNames = new String[] { strings[8], strings[1], strings[0], strings[10], strings[4], strings[2] };

	private final Map<Short, StreamCodec2> handlersByCode;
	private final Map<String, StreamCodec2> handlersByClassName;
	private final Map<Short, String> namesByCode;
	
	private ProtocolRegistry() {
		handlersByCode = new HashMap<Short, StreamCodec2>();
		handlersByClassName = new HashMap<String, StreamCodec2>();
		namesByCode = new HashMap<Short, String>();
		for (int i=0; i < handlerClassNames.length; i++) {
			try {
				StreamCodec2 codec = (StreamCodec2) Class.forName(handlerClassNames[i]).newInstance();
				// If two handlers report the same version, the later one replaces the earlier in
				// both version-keyed maps.
				handlersByCode.put(new Short(codec.getVersion()), codec);
				handlersByClassName.put(handlerClassNames[i], codec);
				namesByCode.put(new Short(codec.getVersion()), handlerNames[i]);
			} catch (NoClassDefFoundError e) {
				// working without this
			} catch (ClassNotFoundException e) {
				// protocol handler isn't available
			} catch (Exception e) {
				// Classes that are absent are skipped silently; any other construction failure is
				// reported, and loading continues with the next class.
				ErrorReporter3.printAndReport(e);
			}
		}
	}
	
	static StreamCodec2 findHandler(short code) {
		StreamCodec2 handler = instance.handlersByCode.get(new Short(code));
		if (handler == null)
			return null;
		// Returns a copy so callers never share the registered instance; an unknown code gives
		// null.
		return handler.copy();
	}
	
	/**
	 * Unpacks length-prefixed masked strings from a packed block into out, starting at count.
	 * @return the number of strings in out afterwards
	 */
	private static int unpackStrings(String packed, int firstLength, int key, String[] out, int count) {
		final int[] mask = { 50, 77, 22, 103, 62, 75, 70 };
		int length = firstLength;
		int start = 0;
		if (packed.isEmpty()) return count;
		while (true) {
			// The first chunk has length firstLength. After each chunk, the next char holds the
			// next chunk's length: with firstLength 21, chars 0–20 form a string, char 21 is a
			// length L, and the next string spans 22 to 21+L.
			char[] chars = packed.substring(start, start + length).toCharArray();
			for (int i = 0; i < chars.length; i++) {
				chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			}
			out[count++] = new String(chars).intern();
			start += length;
			if (start >= packed.length()) {
				return count;
			}
			length = packed.charAt(start);
			start++;
		}
	}
	
}
