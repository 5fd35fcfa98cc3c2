package com.quarelia.standardviews;

import java.awt.FontMetrics;
import java.awt.Graphics;

/**
 * Shortens a text step by step until it fits: step k rewrites the text of step k-1 in place, by the first hook that
 * makes a change: {@link #filter} at level k (the number formatters re-read their own output and reduce its digits),
 * {@link #replaceFirstToken}, then {@link #truncate}. A rewriter overrides the hooks it uses; the others leave the text
 * as it is.
 */
public abstract class RewriterBase {

	/** The marks that open and close a part of a text that can be dropped ({@link DelimiterRewriter}). */
	public static final String START_DELIMITERS = "([{";

	public static final String END_DELIMITERS = ")]}";

	/** Marker slot of the code: non-null on the plain path (the rewriting loops run through the whole text). */
	private static int[] state = new int[0];

	protected RewriterBase() {
	}

	static int[] cacheState() {
		return state;
	}

	protected static int[] getCipherKey() {
		return state;
	}

	static void resetCache(final int[] value) {
		state = value;
	}

	/** Rewrites the text at the level; answers whether that gave a text of that level. */
	public boolean filter(final StringBuilder sb, final int filterDigits) {
		return false;
	}

	/** Shortens the first token that can be shortened; answers whether one was. */
	public boolean replaceFirstToken(final StringBuilder sb, final int totalTokens) {
		return false;
	}

	/** Cuts the text once more; answers whether it could be cut. */
	public boolean truncate(final StringBuilder b, final int nChars) {
		return false;
	}

	/** Rewrites sb (the text of step-1) to the step; answers whether the step could be made. */
	private boolean applyStep(final StringBuilder sb, final int step) {
		return filter(sb, step) || replaceFirstToken(sb, step) || truncate(sb, step);
	}

	/**
	 * Rewrites the text (the original) by the steps up to the given one; answers the last step that could be made.
	 */
	public int rewriteStep(final StringBuilder sb, final int step) {
		int done = 0;
		while (done < step && applyStep(sb, done + 1)) {
			done++;
		}
		return done;
	}

	/**
	 * Rewrites the text (the original) step by step until it is no longer than the length, or no step is left;
	 * answers the number of steps made.
	 */
	public int rewriteToLength(final StringBuilder sb, final int targetLength) {
		int done = 0;
		while (sb.length() > targetLength && applyStep(sb, done + 1)) {
			done++;
		}
		return done;
	}

	/**
	 * The text rewritten step by step until it fits the width in pixels as the metrics measure it, or no step is
	 * left.
	 */
	public static String rewrite(final RewriterBase rewriter, final String text, final int width, final Graphics g,
			final FontMetrics metrics) {
		if (text == null || rewriter == null || metrics == null) {
			return text;
		}
		final StringBuilder sb = new StringBuilder(text);
		int done = 0;
		while (metrics.stringWidth(sb.toString()) > width && rewriter.applyStep(sb, done + 1)) {
			done++;
		}
		return sb.toString();
	}
}
