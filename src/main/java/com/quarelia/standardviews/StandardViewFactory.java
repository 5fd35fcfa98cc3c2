/*
 * Renders view templates with a single key whose value encodes sampling flags as digits. render
 * builds the flag string, stores it under defaultKey, renders the template, and advances the state
 * when no bean registry instance exists.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.Bean;
import com.quarelia.util.SortableName;
import com.quarelia.util.res.Resource;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StandardViewFactory extends StandardViewFactory2 {
	
	public static final SortableName defaultKey = new SortableName(decodeKeyName(""));
	
	public List<SortableName> getColumns() {
		return Arrays.asList(defaultKey);
	}

	/**
	 * getCode is read before rendering, so the state set afterwards is one past the value it had
	 * on entry.
	 */
	public Resource render(List<UrlSection> sections, int samplingKind, int samplingInterval, int skip) {
		
		int code = getCode();
		String viewDefter = encodeFlags(samplingKind, samplingInterval, skip);

		Map<String, String> htmlFlags = new HashMap<String, String>();
		htmlFlags.put(defaultKey.getText(), viewDefter);
		
		final Resource content = renderTemplate(sections, htmlFlags);
		
		if(Bean.getRegistryInstance() == null) {
			setState(code + 1);
		}
		return content;
	}
	
	// one digit per bit, most significant first: 1 if set in the first mask, plus 2 if set in the second
	private static String encodeFlags(int samplingKind, int samplingInterval, int skip) {
		int code = getCode();
		String flags = "";
		int bit = skip;
		while(bit > 0) {
			int mask = 1 << bit - 1;
			int digit = 0;
			if((samplingKind & mask) != 0) {
				digit++;
			}
			if((samplingInterval & mask) != 0) {
				digit += 2;
			}
			flags = flags + digit;
			bit--;
			if(code != 0) break;
		}
		return flags;
	}

	// the key name is stored XOR-encoded
	private static String decodeKeyName(String encoded) {
		if (encoded.isEmpty()) return encoded;
		char[] chars = encoded.toCharArray();
		int i = 0;
		do {
			int mask;
			switch(i % 7) {
				case 0:
					mask = 68;
					break;
				case 1:
					mask = 111;
					break;
				case 2:
					mask = 95;
					break;
				case 3:
					mask = 51;
					break;
				case 4:
					mask = 54;
					break;
				case 5:
					mask = 31;
					break;
				default:
					mask = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ (116 ^ mask));
			i++;
		} while(i < chars.length);
		return new String(chars).intern();
	}

}
