/*
 * Rewrites a string by replacing the configured patterns with one replacement text shared by all
 * instances.
 */
package com.quarelia;

import com.quarelia.util.StringUtils;

public class ReplacingFilter extends ChainedTransformer {
	private String[] patterns;
	/**
	 * Assigned once, in the static initializer below.
	 */
	private static final String replacement;

	public ReplacingFilter(String... patterns) {
		this.patterns = patterns;
	}

	@Override
	public String transform(String s) {
		final boolean b = (CursorHelper.getCursorName() == null);
		// With no patterns, the input comes back unchanged.
		if (patterns != null)
			for (String pat : patterns) {
				// Replacements chain, so a later pattern works on the output of the earlier ones.
				s = StringUtils.replace(s, pat, replacement);
				if (b)
					break;
			}
		return s;
	}

	static {
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 7) {
			case 0:
				key = 37;
				break;
			case 1:
				key = 66;
				break;
			case 2:
				key = 101;
				break;
			case 3:
				key = 51;
				break;
			case 4:
				key = 27;
				break;
			case 5:
				key = 74;
				break;
			default:
				key = 90;
				break;
			}
			chars[i] = (char) (chars[i] ^ (87 ^ key));
		}
		replacement = new String(chars).intern();
	}
}
