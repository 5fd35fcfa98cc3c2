/*
 * A bin interval between two Span3 ends that caches a score produced by a BinWeights calculator.
 * setLower and setUpper refresh the cached score through updateValue, so getValue and compareTo
 * read a score that matches the current ends. Ordering puts half-open intervals last, then
 * compares score, then span, then total.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;

public class ScoredPair extends BinInterval<ScoredPair, Span3> {
	private final BinWeights calculator;
	/**
	 * The cached score read by getValue, compareTo and toString; updateValue rewrites it.
	 */
	private double value;

	public ScoredPair(Span3 lower, Span3 upper, BinWeights calculator) {
		super(lower, upper);
		this.calculator = calculator;
	}

	protected double sumAt(int n) {
		final int guard = Span3.getGuardLevel();
		final Span3 l = getLower();
		final Span3 h = getUpper();
		// With one end missing, the other end's sample n is returned alone; at least one end must
		// be non-null.
		if (l == null) return h.getSample(n);
		if (h == null) return l.getSample(n);
		final double sum = l.getSample(n) + h.getSample(n);
		if (guard != 0) {
			Bean.setGuard(new String[4]);
		}
		return sum;
	}

	@Override
	public void setLower(Span3 s) {
		super.setLower(s);
		// Recomputed after the superclass stores the new end, so the score reflects it.
		updateValue();
	}

	@Override
	public void setUpper(Span3 s) {
		super.setUpper(s);
		updateValue();
	}

	public void updateValue() {
		final int guard = Span3.getGuardLevel();
		if (getLower() == null || getUpper() == null) {
			// A missing end first marks the score with -Double.MAX_VALUE, the lowest finite
			// double.
			value = -Double.MAX_VALUE;
			if (guard == 0) {
				return;
			}
		}
		value = computeValue(getLower(), getUpper());
	}

	private double computeValue(Span3 lower, Span3 upper) {
		// negativeScore receives one sample vector when an end is missing and both vectors
		// otherwise.
		if (lower == null) return calculator.negativeScore(new DoubleVector[]{upper.samples});
		if (upper == null) return calculator.negativeScore(new DoubleVector[]{lower.samples});
		return calculator.negativeScore(new DoubleVector[]{lower.samples, upper.samples});
	}

	public double getValue() {
		return value;
	}

	@Override
	public int compareTo(ScoredPair o) {
		// Two half-open intervals tie; a half-open interval sorts after any closed one.
		if (isHalfOpen() && o.isHalfOpen()) {
			return 0;
		}
		else if (isHalfOpen()) {
			return 1;
		}
		else if (o.isHalfOpen()) {
			return -1;
		}
		// The other interval's figures are passed in, so compareValues compares them against this
		// one's. For the final tie-break Double.compare(o.total, this.total), a total of 3 here
		// against 5 there gives 1, which places this interval after the other.
		return compareValues(o.getValue(), o.getSpan(), o.getTotal());
	}

	public int compareValues(double value, double span, double total) {
		// Score, then span, are compared with NumericUtils.compareWithin in BoundMode.STRONG; the
		// next key is used only when the current one gives 0.
		int result = NumericUtils.compareWithin(value, getValue(), BoundMode.STRONG);
		if (result != 0) return result;
		result = NumericUtils.compareWithin(span, getSpan(), BoundMode.STRONG);
		if (result != 0) return result;
		return Double.compare(total, getTotal());
	}

	@Override
	public String toString() {
		Bin lower = getLower();
		Bin upper = getUpper();
		// Reads the cached field instead of recomputing the score.
		double value = this.value;
		double span = getSpan();
		return formatString(lower, upper, value, span);
	}

	private String formatString(Bin lower, Bin upper, double value, double span) {
		return labels[3] + lower + labels[0] + upper + labels[1] + value + "" + span + labels[2];
	}

	private static final String[] labels;

	static {
		// the texts are packed as length-prefixed parts in two blocks, each block with its own key
		final String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		int partLength = 4;
		int position = -1;
		int key = 22;
		boolean lastBlock = false;
		if (packed.length() > 0) while (true) {
			position++;
			decoded[count++] = decode(packed.substring(position, position + partLength), key);
			position += partLength;
			if (position < packedLength) {
				partLength = packed.charAt(position);
				continue;
			}
			if (lastBlock) {
				break;
			}
			packed = "";
			packedLength = packed.length();
			partLength = 2;
			position = -1;
			key = 24;
			lastBlock = true;
		}
		labels = decoded;
	}

	private static String decode(String text, int key) {
		final int[] mask = {117, 116, 100, 44, 54, 93, 120};
		final char[] chars = text.toCharArray();
		int i = 0;
		do {
			chars[i] = (char) (chars[i] ^ (key ^ mask[i % 7]));
			i++;
		} while (i < chars.length);
		return new String(chars).intern();
	}

}
