/*
 * Small helpers for random jitter and for converting seconds.
 */
package com.quarelia;

import java.util.Random;

public class RandomUtil {

	public static float jitter(Random random, float base, float range) {
		// nextFloat lies in [0,1), so the result lies in [base - range/2, base + range/2); for
		// example, base 10 and range 4 give 8 up to just under 12.
		return base + range * (random.nextFloat() - 0.5f);
	}
	
	public static long secondsToMicros(int seconds) {
		// The long literal makes this a 64-bit multiply, so large second counts do not overflow
		// int.
		return seconds * 1000000l;
	}
	
}
