package com.quarelia.standardviews;

/**
 * Several rewriters used as one: each hook asks the rewriters in their order and stops at the first that makes
 * a change, so all the filters come before the token rewrites, and those before the cuts.
 */
public class RewriterChain extends RewriterBase {

	private final RewriterBase[] rewriters;

	public RewriterChain(final RewriterBase[] rewriters) {
		this.rewriters = rewriters;
	}

	@Override
	public boolean filter(final StringBuilder sb, final int filterDigits) {
		for (final RewriterBase r : rewriters) {
			if (r.filter(sb, filterDigits)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean replaceFirstToken(final StringBuilder sb, final int totalTokens) {
		for (final RewriterBase r : rewriters) {
			if (r.replaceFirstToken(sb, totalTokens)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean truncate(final StringBuilder b, final int nChars) {
		for (final RewriterBase r : rewriters) {
			if (r.truncate(b, nChars)) {
				return true;
			}
		}
		return false;
	}
}
