package com.quarelia;

/** Undoes the escaping of a JSON member name (backslash escapes, as a JSON string writes them). */
public enum NameCodec {
	INSTANCE;

	public String decode(String name) {
		if (name == null || name.indexOf('\\') < 0)
			return name;
		StringBuilder sb = new StringBuilder(name.length());
		for (int i = 0; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c != '\\' || i + 1 >= name.length()) {
				sb.append(c);
				continue;
			}
			char next = name.charAt(++i);
			switch (next) {
			case 'b':
				sb.append('\b');
				break;
			case 'f':
				sb.append('\f');
				break;
			case 'n':
				sb.append('\n');
				break;
			case 'r':
				sb.append('\r');
				break;
			case 't':
				sb.append('\t');
				break;
			case 'u':
				if (i + 4 < name.length()) {
					try {
						sb.append((char) Integer.parseInt(name.substring(i + 1, i + 5), 16));
						i += 4;
						break;
					} catch (NumberFormatException e) {
						// not a code point: keep the text as it stands
					}
				}
				sb.append('\\').append(next);
				break;
			default:
				sb.append(next);
				break;
			}
		}
		return sb.toString();
	}
}
