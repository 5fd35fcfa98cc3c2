package com.quarelia.standardviews;

/**
 * Drops the first part of the text that stands between a start delimiter and its end delimiter (the end
 * delimiter at the same place in the ends), with the delimiters and the space before it.
 */
public class DelimiterRewriter extends RewriterBase {

	private final String starts;
	private final String ends;

	public DelimiterRewriter(final String starts, final String ends) {
		this.starts = starts;
		this.ends = ends;
	}

	@Override
	public boolean replaceFirstToken(final StringBuilder sb, final int totalTokens) {
		for (int i = 0; i < sb.length(); i++) {
			final int kind = starts.indexOf(sb.charAt(i));
			if (kind < 0 || kind >= ends.length()) {
				continue;
			}
			final int end = sb.indexOf(String.valueOf(ends.charAt(kind)), i + 1);
			if (end < 0) {
				continue;
			}
			int start = i;
			while (start > 0 && sb.charAt(start - 1) == ' ') {
				start--;
			}
			sb.delete(start, end + 1);
			return true;
		}
		return false;
	}
}
