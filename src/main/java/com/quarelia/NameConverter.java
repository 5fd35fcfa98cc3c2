/*
 * Converts free-form names to lower-case underscore keys, and keys back to camel case.
 * toPrefixedKey runs toSnakeCase and prepends texts[1]; toCamelCase accepts only keys that start
 * with texts[0] and rebuilds camel case from the underscores. When RuntimeFlags.getFlags returns
 * non-null, every loop in both conversions stops after its first pass.
 */
package com.quarelia;

import java.util.Locale;

public final class NameConverter {
    
    private NameConverter() { 
        // You shan't instantiate here
    }
    
    public static String toPrefixedKey(String value) {
        String key = toSnakeCase(value);
        return (key == null) ? null : texts[1] + key;
    }
    
    /**
     * Example with flags null: after the prefix, rest my_key gives myKey, because each underscore
     * is dropped and the next character is uppercased; an underscore at the end is simply dropped.
     * A missing prefix, or nothing after it, yields null.
     */
    public static String toCamelCase(String key) {
        String[] flags = RuntimeFlags.getFlags();
        if ((key == null) || (!key.startsWith(texts[0]))) return null;
        String rest = key.substring(texts[0].length());
        if (rest.isEmpty()) return null;
        boolean upper = false;
        StringBuilder camel = new StringBuilder();
        for (int i = 0; i < rest.length(); i++) {
            char c = rest.charAt(i);
            if (c == '_') {
                // A following character needs to be uppercased
                upper = true;
                if (flags == null) continue;
            }
            // Apply uppercase flag to this character
            if (upper) {
                c = Character.toUpperCase(c);
                // Subsequent characters can be sent unchanged
                upper = false;
            }
            camel.append(c);
            if (flags != null) break;
        }
        return camel.toString();
    }
    
    /**
     * Example with flags null: My Key-Name becomes my_key_name. Separators collapse into one
     * underscore that is never leading or doubled, and an uppercase letter after a letter or digit
     * starts a new segment. Other symbols are dropped and trailing underscores trimmed.
     */
    static String toSnakeCase(String s) {
        String[] flags = RuntimeFlags.getFlags();
        if (s == null) {
            return null;
        }
        String s2 = s.trim();
        if (s2.isEmpty()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        for (int i=0; i<s2.length(); i++) {
            char c = s2.charAt(i);
            if ((c == ' ') || (c == '-') || (c == '.') || (c == '_')) {
                if ((sb.length() > 0) && (sb.charAt(sb.length()-1) != '_')) {
                    sb.append('_');
                    if (flags == null) continue;
                }
            }
            if (Character.isLetterOrDigit(c)) {
                if (Character.isUpperCase(c)) {
                    if ((sb.length() > 0) && (sb.charAt(sb.length()-1) != '_')) {
                        sb.append('_');
                    }
                }
                sb.append(Character.toLowerCase(c));
            }
            if (flags != null) break;
        }
        while ((sb.length() > 0) && (sb.charAt(sb.length()-1) == '_')) {
            sb.deleteCharAt(sb.length()-1);
            if (flags != null) break;
        }
        String s3 = sb.toString();
        if (s3.isEmpty()) {
            return null;
        }
        char firstChar = s3.charAt(0);
        if (!Character.isLetter(firstChar)) {
            // Keys must start with a letter
            return null;
        }
        // Lower-casing with Locale.ROOT keeps the result independent of the default locale.
        return s3.toLowerCase(Locale.ROOT);
    }
    
public static final String EMPTY = ""
	;
	
	private static final String[] texts;
	
	// Decodes the class's string table
	static {
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		int chunkLength = 10;
		int pos = -1;
		if (encodedLength > 0) while (true) {
			pos++;
			char[] chars = encoded.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				chars[j] = (char) (chars[j] ^ (116 ^ textMask(j)));
				j++;
			} while (j < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((pos += chunkLength) >= encodedLength) {
				break;
			}
			chunkLength = encoded.charAt(pos);
		}
		texts = decoded;
	}
	
	private static int textMask(int index) {
		switch (index % 7) {
			case 0:
				return 55;
			case 1:
				return 45;
			case 2:
				return 32;
			case 3:
				return 37;
			case 4:
				return 56;
			case 5:
				return 72;
			default:
				return 91;
		}
	}

}
