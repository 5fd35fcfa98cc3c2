package com.quarelia.datamodel;

/** Computes the value of an {@link IntRange} from its two ends. */
interface RangeCalculator {

	long compute(int first, int second);
}
