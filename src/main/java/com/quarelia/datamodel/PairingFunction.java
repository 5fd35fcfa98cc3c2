package com.quarelia.datamodel;

import com.quarelia.util.Pair3;

/**
 * Packs a pair of non-negative whole numbers into one number and unpacks it again (see {@link PairingCodec}).
 */
public interface PairingFunction {

	/** The one number that stands for the pair (x, y). */
	long encode(int x, int y);

	/** The pair that the number stands for. */
	Pair3<Integer, Integer> decode(long z);
}
