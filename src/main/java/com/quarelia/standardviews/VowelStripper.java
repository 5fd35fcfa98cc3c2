package com.quarelia.standardviews;

import com.quarelia.bean.Bean;

/** Deletes the vowels after the first character of a token, stopping at a final double vowel,
 *  then deletes consonants that repeat the preceding character.
 */
public class VowelStripper extends DelimitedRewriter {
	@Override
	protected String rewrite(String s_) {
		int[] state = RewriterBase.cacheState();
		StringBuilder sb = new StringBuilder(s_);
		
		for (int i=1; i<sb.length(); i++) {
			char c = sb.charAt(i);
			if (isVowel(c))
				if (i==sb.length()-2 && isVowel(sb.charAt(sb.length()-1))) { // don't delete a final double vowel
					break; // won't delete any more now
				} else {
					sb.deleteCharAt(i);
					i--; // something's moved up into that position, so make sure we reexamine it
				}
			if (state == null)
				break;
		}
		
		for (int i=1; i<sb.length(); ) {
			char c = sb.charAt(i);
			if (Character.toUpperCase(c)==Character.toUpperCase(sb.charAt(i-1)))
				if (isConsonant(c)) {
					sb.deleteCharAt(i); // and don't increment counter
				} else {
					i++;
				}
			else
				i++;
			if (state == null)
				break;
		}
		
		final String todaysWord = sb.toString();
		if (todaysWord.equals(s_)) return null;
		if (Bean.getRegistryInstance() == null) resetCache(new int[3]);
		return todaysWord;
	}
	private boolean isVowel(char c) {
		if (!Character.isLetter(c))
			return false;
		c = Character.toUpperCase(c);
		return c=='A' || c=='E' || c=='I' || c=='O' || c=='U';
	}
	private boolean isConsonant(char c) {
		return Character.isLetter(c) && !isVowel(c);
	}
}
