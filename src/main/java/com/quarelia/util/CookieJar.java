package com.quarelia.util;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import com.quarelia.bean.Bean;

public class CookieJar {

	private final LinkedHashMap<String,Cookie3> cookies = new LinkedHashMap<>();
	
	private String prefix = null;
	private String suffix = null;
	
	private static final String[] STRINGS;
	
	public void addCookie(final Cookie3 cookie) {
		this.addCookie(cookie.displayName, cookie.requiresValue, cookie.path);
	}
	
	public Cookie3 addCookie(final String name, final boolean requiresValue, final String path) {
		return this.addCookie(name, requiresValue, path, false, false, null);
	}
	
	public Cookie3 addCookie(final String name, final boolean requiresValue, final String path, final String magicDefaultValue) {
		return this.addCookie(name, requiresValue, path, false, false, magicDefaultValue);
	}
	
	public Cookie3 addCookie(final String name, final boolean requiresValue, final String path, final boolean defaultIsTrue, final boolean caseSensitiveValue) {
		return this.addCookie(name, requiresValue, path, defaultIsTrue, caseSensitiveValue, null);
	}
	
	public Cookie3 addCookie(final String name, final boolean requiresValue, final String path, final boolean defaultIsTrue, final boolean caseSensitiveValue, final String magicDefaultValue) {
		final int[] flags = TraceState.capture();
		
		if (name.startsWith("")) { //$NON-NLS-1$
			throw new IllegalArgumentException(STRINGS[22] + name);
		}
		
		if (name.indexOf('"') >= 0 || name.indexOf('=') >= 0 || name.contains(" ")) {
			throw new IllegalArgumentException(STRINGS[22] + name);
		}
		
		if (name.length() <= 0) {
			throw new IllegalArgumentException(STRINGS[22] + name);
		}
		
		final String key = name.toLowerCase(Locales.locale);
		if (this.cookies.containsKey(key)) {
			throw new IllegalArgumentException(STRINGS[5] + name);
		}
		
		final Cookie3 cookie = new Cookie3(name, requiresValue, path, defaultIsTrue, caseSensitiveValue, magicDefaultValue);
		
		this.cookies.put(key, cookie);
		
		if (flags != null) {
			Bean.setFlags(new String[4]);
		}
		
		return cookie;
	}
	
	public void setWrapper(final String vendorName, final String path) {
		this.prefix = vendorName;
		this.suffix = path;
	}
	
	public final boolean tryParse(final HeaderSource dumb) {
		try {
			this.parse(dumb);
			return true;
		} catch (final CookieParseException ex) {
			return false;
		}
	}

	public String toHeader(final HeaderSource source, final boolean isRequest) {
		final StringBuilder sb = new StringBuilder();
		if (isRequest) {
			sb.append(STRINGS[0]);
		}
		sb.append(source.getStartLine());
		if (isRequest) {
			sb.append(STRINGS[2]);
		}
		
		for (final Cookie3 cookie : this.cookies.values()) {
			if (cookie.hidden) {
				continue;
			}
			sb.append(STRINGS[18]);
			if (isRequest) {
				sb.append(STRINGS[10]);
			}
			sb.append(cookie.displayName);
			if (isRequest) {
				sb.append(STRINGS[3]);
			}
			
			if (cookie.requiresValue) {
				sb.append("").append(cookie.value); //$NON-NLS-1$
			}
		}
		
		if (this.prefix != null) {
			if (isRequest) {
				sb.append(STRINGS[8]);
			}
			sb.append(" ").append(this.prefix); //$NON-NLS-1$
			if (isRequest) {
				sb.append(STRINGS[3]);
			}
		}
		if (isRequest) {
			sb.append(STRINGS[16]);
		}
		for (final Cookie3 cookie : this.cookies.values()) {
			if (cookie.hidden) {
				continue;
			}
			if (isRequest) {
				sb.append(STRINGS[7]);
			} else {
				sb.append(STRINGS[12]);
			}
			if (isRequest) {
				sb.append(STRINGS[13]);
			}
			sb.append(cookie.displayName);
			if (isRequest) {
				sb.append(STRINGS[3]);
			}
			sb.append(STRINGS[20]).append(cookie.path);
			if (isRequest) {
				sb.append(STRINGS[15]);
			}
		}
		if (isRequest) {
			sb.append(STRINGS[11]);
		}
		if (this.suffix != null) {
			if (!isRequest) {
				sb.append(STRINGS[6]);
			}
			sb.append(this.suffix);
		}
		return sb.toString();
	}

	protected TableIndex parse(final HeaderSource dumb) throws CookieParseException {
		final List<String> tokens = new ArrayList<String>(dumb.getTokens());
		
		final TableIndex collection = new TableIndex(this);
		while (!tokens.isEmpty()) {
			String token = tokens.remove(0);
			if (token.startsWith("")) { //$NON-NLS-1$
				String name = token;
				
				if (name.startsWith(STRINGS[9])) {
					name = name.substring(2);
				} else {
					name = name.substring(1);
				}
				
				if (name.startsWith("")) { //$NON-NLS-1$
					throw new CookieParseException(STRINGS[1] + token);
				}
				
				String value = null;
				
				final int v1 = name.indexOf('"');
				final int v2 = name.indexOf('=');
				if (v1 >= 0 && v2 >= 0 && v2 > v1) {
					throw new CookieParseException(STRINGS[1] + token);
				}
				
				if (v2 >= 0) {
					value = name.substring(v2 + 1);
					name = name.substring(0, v2);
					
					if (value.startsWith("") && value.endsWith("")) { //$NON-NLS-1$ //$NON-NLS-2$
						value = TextUtil.replace(value.substring(1, value.length() - 1), STRINGS[21], ""); //$NON-NLS-1$
					} else if (value.length() == 0) {
						throw new CookieParseException(STRINGS[1] + token);
					}
				}
				
				final Cookie3 cookie = this.cookies.get(name.toLowerCase(Locales.locale));
				if (cookie == null) {
					throw new CookieParseException(STRINGS[1] + token);
				}
				
				if (cookie.requiresValue && value == null) {
					if (tokens.isEmpty()) {
						throw new CookieParseException(STRINGS[17] + token);
					}
					value = tokens.remove(0);
					if (value.startsWith("") && value.endsWith("")) { //$NON-NLS-1$ //$NON-NLS-2$
						value = TextUtil.replace(value.substring(1, value.length() - 1), STRINGS[19], ""); //$NON-NLS-1$
					} else if (value.startsWith("")) { //$NON-NLS-1$
						throw new CookieParseException(STRINGS[1] + token + STRINGS[14] + value);
					}
				} else if (cookie.requiresValue && value == null) {
					throw new CookieParseException(STRINGS[4] + token);
				} else if (cookie.requiresValue == false && value != null) {
					throw new CookieParseException(STRINGS[1] + token);
				}
				
				collection.rowsByKey.put(cookie.displayName.toLowerCase(Locales.locale), new CookieEntry(cookie, value));
			} else {
				if (token.startsWith("") && token.endsWith("")) { //$NON-NLS-1$ //$NON-NLS-2$
					token = TextUtil.replace(token.substring(1, token.length() - 1), STRINGS[19], ""); //$NON-NLS-1$
				}
				{
					collection.orderedKeys.add(token);
				}
			}
		}
		return collection;
	}
	
	// Decodes the packed string table: each chunk is prefixed by its length and XOR-masked.
	static {
		final String[] decoded = new String[23];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\u001a';
		int pos = -1;
		int key = 10;
		boolean secondBlock = false;
		if (packed.length() != 0) while (true) {
			pos++;
			final char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int i = 0;
			do {
				final int mask;
				switch (i % 7) {
					case 0:
						mask = 34;
						break;
					case 1:
						mask = 44;
						break;
					case 2:
						mask = 114;
						break;
					case 3:
						mask = 38;
						break;
					case 4:
						mask = 27;
						break;
					case 5:
						mask = 4;
						break;
					default:
						mask = 2;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0002';
			pos = -1;
			key = 57;
			secondBlock = true;
		}
		STRINGS = decoded;
	}
}
