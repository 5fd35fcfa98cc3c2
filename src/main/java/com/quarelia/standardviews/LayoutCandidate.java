package com.quarelia.standardviews;

import com.quarelia.util.MutableDimension;

import java.awt.geom.Dimension2D;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;

/**
 * One way of wrapping the words of a {@link WrappedTextView} into lines: where each line starts, the
 * width of the widest line, the height of all lines and the ratio of the two.
 */
class LayoutCandidate {

	/** The index of the first word of each line. */
	final int[] lineStarts;

	/** The number of words. */
	final int wordCount;

	final int lineCount;

	final float width;

	final float height;

	/** Width over height. */
	final float ratio;

	final String alignment;

	LayoutCandidate(final int[] lineStarts, final int wordCount, final float width, final float height, final String alignment) {
		this.lineStarts = lineStarts;
		this.wordCount = wordCount;
		this.lineCount = lineStarts.length;
		this.width = width;
		this.height = height;
		this.ratio = height > 0 ? width / height : 0;
		this.alignment = alignment;
	}

	/**
	 * The narrowest wrapping of the words into at most 1, 2, ... n lines (n the number of words):
	 * element k holds the wrapping into at most k + 1 lines.
	 */
	static LayoutCandidate[] findLayouts(final float[] tokenWidths, final float spaceWidth, final int lineHeight, final String alignment) {
		final int n = tokenWidths.length;
		if (n == 0) {
			return new LayoutCandidate[] { new LayoutCandidate(new int[] { 0 }, 0, 0, lineHeight, alignment) };
		}
		float widest = 0;
		float total = 0;
		for (int i = 0; i < n; i++) {
			widest = Math.max(widest, tokenWidths[i]);
			total += tokenWidths[i];
		}
		total += spaceWidth * (n - 1);

		final LayoutCandidate[] result = new LayoutCandidate[n];
		for (int k = 1; k <= n; k++) {
			// the narrowest line width at which the words fit in k lines
			float low = widest;
			float high = total;
			for (int step = 0; step < 32 && high - low > 0.5f; step++) {
				final float mid = (low + high) / 2;
				if (countLines(tokenWidths, spaceWidth, mid) <= k) {
					high = mid;
				} else {
					low = mid;
				}
			}
			result[k - 1] = wrap(tokenWidths, spaceWidth, high, lineHeight, alignment);
		}
		return result;
	}

	private static int countLines(final float[] tokenWidths, final float spaceWidth, final float maxWidth) {
		int lines = 1;
		float lineWidth = tokenWidths[0];
		for (int i = 1; i < tokenWidths.length; i++) {
			if (lineWidth + spaceWidth + tokenWidths[i] > maxWidth) {
				lines++;
				lineWidth = tokenWidths[i];
			} else {
				lineWidth += spaceWidth + tokenWidths[i];
			}
		}
		return lines;
	}

	private static LayoutCandidate wrap(final float[] tokenWidths, final float spaceWidth, final float maxWidth, final int lineHeight, final String alignment) {
		final List<Integer> starts = new ArrayList<Integer>();
		starts.add(Integer.valueOf(0));
		float lineWidth = tokenWidths[0];
		float widestLine = 0;
		for (int i = 1; i < tokenWidths.length; i++) {
			if (lineWidth + spaceWidth + tokenWidths[i] > maxWidth) {
				widestLine = Math.max(widestLine, lineWidth);
				starts.add(Integer.valueOf(i));
				lineWidth = tokenWidths[i];
			} else {
				lineWidth += spaceWidth + tokenWidths[i];
			}
		}
		widestLine = Math.max(widestLine, lineWidth);
		final int[] lineStarts = new int[starts.size()];
		for (int i = 0; i < lineStarts.length; i++) {
			lineStarts[i] = starts.get(i).intValue();
		}
		return new LayoutCandidate(lineStarts, tokenWidths.length, widestLine, (float) lineHeight * lineStarts.length, alignment);
	}

	Dimension2D toDimension() {
		return new MutableDimension(width, height);
	}

	/** The lines of the text, each its words of this wrapping joined by single spaces. */
	Iterator<String> wordIterator(final String text) {
		final List<String> words = new ArrayList<String>();
		for (final StringTokenizer tokens = new StringTokenizer(text, " ", false); tokens.hasMoreTokens();) {
			words.add(tokens.nextToken());
		}
		return new Iterator<String>() {
			private int line = 0;

			@Override
			public boolean hasNext() {
				return line < lineCount && lineStarts[line] < words.size();
			}

			@Override
			public String next() {
				if (!hasNext()) {
					throw new NoSuchElementException();
				}
				final int start = lineStarts[line];
				final int end = line + 1 < lineCount ? Math.min(lineStarts[line + 1], words.size()) : words.size();
				line++;
				final StringBuilder s = new StringBuilder();
				for (int i = start; i < end; i++) {
					if (i > start) {
						s.append(' ');
					}
					s.append(words.get(i));
				}
				return s.toString();
			}
		};
	}
}
