/*
 * Rewrites the first token of a StringBuilder that a subclass's rewrite accepts, and splices the
 * result back in place. Tokens that are a single space are never offered to rewrite.
 */
package com.quarelia.standardviews;

import java.util.StringTokenizer;

public abstract class DelimitedRewriter extends RewriterBase {
	@Override
	public final boolean replaceFirstToken(StringBuilder sb, int totalTokens) {
		int[] state = RewriterBase.cacheState();
		int pos = 0;
		// Delimiters come back as tokens, so adding up token lengths gives each token's exact
		// offset in the builder.
		StringTokenizer st = new StringTokenizer(sb.toString(), delimiters, true);
		while (st.hasMoreTokens()) {
			final String t = st.nextToken();
			if (!t.equals(" ")) {
				final String t2 = rewrite(t);
				if (t2!=null) {
					sb.replace(pos, pos+t.length(), t2);
					return true;
				}
			}
			pos += t.length();
			if (state == null)
				break;
		}
		return false;
	}
	
	/**
	 * Returns the replacement for one token, or null to leave the token alone and move on to the
	 * next.
	 */
	protected abstract String rewrite(String s);
	
	        private static final String delimiters = decode("");
	
	// Decodes an encoded string constant.
	private static String decode(String s) {
		final int[] mask = { 109, 10, 27, 119, 87, 113, 120 };
		char[] cs = s.toCharArray();
		for (int i=0; i<cs.length; i++)
			cs[i] = (char)(cs[i] ^ (72 ^ mask[i % 7]));
		return new String(cs).intern();
	}
}
