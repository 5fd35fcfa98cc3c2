/*
 * Extracts an OAuth access token from a response by matching a regex made of the configured prefix
 * plus a fixed suffix from the static string table, which also supplies the empty-response
 * message.
 */
package com.quarelia.datamodel;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.scribe.extractors.AccessTokenExtractor;
import org.scribe.model.Token;
import org.scribe.utils.OAuthEncoder;
import org.scribe.utils.Preconditions;

class AccessTokenParser implements AccessTokenExtractor {

	/**
	 * Joined to the suffix unescaped, so regex metacharacters in it keep their regex meaning.
	 */
	final String prefix;
	
	AccessTokenParser(String prefix) {
		super();
		this.prefix = prefix;
	}

	@Override
	public Token extract(String response) {
		Preconditions.checkEmptyString(response, strings[1]);
		
		Matcher matcher = Pattern.compile(prefix + strings[0]).matcher(response);
        // Group 1 holds the URL-encoded token; the secret stays empty, the full response is kept
        // as raw text, and no match returns null.
        if (matcher.find()) {
            String token = OAuthEncoder.decode(matcher.group(1));
            return new Token(token, "", response);
        } else {
        	return null;
        }
	}

	private static final String[] strings;

	static {
		// decodes the string constants used above
		String[] decoded = new String[2];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char partLength = '\f';
		int offset = -1;
		if (encoded.length() > 0) while (true) {
			offset++;
			char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
			int index = 0;
			do {
				int key;
				switch (index % 7) {
				case 0:
					key = 118;
					break;
				case 1:
					key = 67;
					break;
				case 2:
					key = 50;
					break;
				case 3:
					key = 22;
					break;
				case 4:
					key = 57;
					break;
				case 5:
					key = 122;
					break;
				default:
					key = 19;
					break;
				}
				// Each char is XORed with a fixed mask combined with a key that cycles every seven
				// positions.
				chars[index] = (char) (chars[index] ^ (75 ^ key));
				index++;
			} while (index < chars.length);
			decoded[count++] = new String(chars).intern();
			// The char after each part holds the length of the next part.
			if ((offset += partLength) < encodedLength) {
				partLength = encoded.charAt(offset);
				continue;
			}
			break;
		}
		strings = decoded;
	}
	
}
