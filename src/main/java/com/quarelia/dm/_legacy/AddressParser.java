package com.quarelia.dm._legacy;

import java.util.ArrayList;
import java.util.List;

/** Reads the e-mail addresses that a recipients field holds: one address to a line, or separated by commas or semicolons. */
final class AddressParser {

	private AddressParser() {
	}

	/** The addresses of the text, trimmed, in their order; empty where the text holds none. */
	static List<String> parse(String text) {
		final List<String> addresses = new ArrayList<String>();
		if (text == null) {
			return addresses;
		}
		for (String part : text.split("[,;\\r\\n]+")) {
			part = part.trim();
			if (part.length() > 0) {
				addresses.add(part);
			}
		}
		return addresses;
	}
}
