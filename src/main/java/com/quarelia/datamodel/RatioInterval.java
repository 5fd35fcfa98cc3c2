package com.quarelia.datamodel;

/*
 * Bin represented as a pair of statistics. getRatio() is the ratio of their total to their span.
 */
public class RatioInterval extends BinInterval<RatioInterval, CountingStatistic> {
	public RatioInterval(CountingStatistic min, CountingStatistic max) {
		super(min, max);
	}

	public double getRatio() {
		return  (getTotal() / getSpan());
	}

	@Override
	public int compareTo(RatioInterval o) {
		if (isHalfOpen() && o.isHalfOpen()) return 0;
		if (isHalfOpen()) return 1;
		if (o.isHalfOpen()) return -1;
		return Double.compare(o.getRatio(), getRatio());
	}

	@Override
	public String toString() {
		Bin lower = getLower();
		Bin upper = getUpper();
		double ratio = getRatio();
		return "\t" + lower + "&" + upper + separator + ratio + ")";
	}

	private static final String separator;

	static {
		/* decode the obfuscated text */
		final int[] mask = {9, 10, 33, 80, 8, 60, 19};
		char[] cache = "".toCharArray();
		int i = 0;
		if (cache.length > 0) do {
			cache[i] = (char) (cache[i] ^ (75 ^ mask[i % 7]));
			i++;
		} while (i < cache.length);
		separator = new String(cache).intern();
	}
}
