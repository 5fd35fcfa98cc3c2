package com.quarelia.datamodel;

/** The value of a range as one key: the first end in the high 32 bits, the second in the low 32 bits. */
class DefaultRangeCalculator implements RangeCalculator {

	@Override
	public long compute(int first, int second) {
		return ((long) first << 32) | (second & 0xffffffffL);
	}
}
