package com.quarelia;

import java.util.function.Predicate;

import com.quarelia.util.TextUtils;

/**
 * Looks up BaseFilter handlers by the aliases of the registered tokens.
 */
public class NameLookup {
	public static final BaseFilter DEFAULT;
	
	/** 
	 * Lookup by alias, also accepting tokens that are not unary prefixes.
	 */
	public static BaseFilter lookupLenient(String name) {
		return find(name, true);
	}
	
	public static BaseFilter lookup(String name) {
		return find(name, false);
	}
	
	private static BaseFilter find(String name, boolean allowNonPrefix) {
		boolean inScript = AbstractHandler2.isEnabled();
		if (name == null) {
			return null;
		}
		name = name.trim();
		
		for (AbstractToken tok : TokenRegistry.getAll()) {
			String[] aliases = tok.getAliases();
			if (aliases == null) {
				continue;
			}
			if (allowNonPrefix || tok.isUnaryPrefix()) {
				for (String alias : aliases) {
					if (alias.equalsIgnoreCase(name)) {
						return tok.createHandler();
					}
					if (!inScript) {
						break;
					}
				}
				if (!inScript) {
					return null;
				}
			}					
		}
		return null; 
	}
	
	public static String joinAllNames(boolean quotes) {
		return joinNamesWhere(null, quotes);
	}
	
	public static String joinNames(boolean quotes) {
		return joinNamesWhere(tok -> tok.isUnaryPrefix(), quotes);   
	}
	
	public static String joinNamesWhere(Predicate<AbstractToken> pred, boolean quotes) {
		String s = "";
		
		boolean inScript = AbstractHandler2.isEnabled(); 
		boolean first = true;
		for (AbstractToken tok : TokenRegistry.getAll()) {
			String[] aliases = tok.getAliases();
			
			if (aliases == null) {
				continue;
			}
			if ((pred == null) || pred.test(tok)) {
				if (!first) {
					s += strings[0];
				}
				first = false;				
				String alias = aliases[0];
				if (quotes) {
					alias = TextUtils.quote(alias, false);
				}
				s += "" + alias + "";
					
				String help = tok.getHelpText();
				if (help != null) {
					s += strings[1] + help + "";
				}
				if (!inScript) {
					break;
				}
			}
		}
		
		return s;
	}
	
	
	private static final String[] strings;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = '\u0002';
		int offset = 0;
		if (packedLength > 0) while (true) {
			char[] chars = packed.substring(offset, offset + partLength).toCharArray();
			int i = 0;
			do {
				int mask;
				switch (i % 7) {
				case 0: mask = 23; break;
				case 1: mask = 66; break;
				case 2: mask = 41; break;
				case 3: mask = 24; break;
				case 4: mask = 17; break;
				case 5: mask = 82; break;
				default: mask = 69; break;
				}
				chars[i] = (char) (chars[i] ^ (18 ^ mask));
				i++;
			} while (i < chars.length);
			decoded[count++] = new String(chars).intern();
			offset += partLength;
			if (offset >= packedLength) {
				break;
			}
			partLength = packed.charAt(offset);
			offset++;
		}
		strings = decoded;
		DEFAULT = new StringSearchFilter();
	}
}
