package com.quarelia.util;

import java.util.BitSet;
import java.util.Collection;

public class BitSetUtils {

	/**
	 * Determines if the given collection of bit sets has bits set at
	 * common indices.
	 * @param sets
	 * @return true if any there are any common indices with bits set, false otherwise
	 * @see #intersects(BitSet...)
	 */
	public static boolean intersects(final Collection<BitSet> sets) {
		return intersects(sets.toArray(new BitSet[sets.size()]));
	}

	/**
	 * Determines if the given bit sets have bits set at
	 * common indices. Also handles the case of only one set given
	 * (in this case the method returns true if that set has any bits set
	 * and false otherwise).
	 * @param sets
	 * @return true if any there are any common indices with bits set, false otherwise
	 * @see #intersects(Collection)
	 */
	public static boolean intersects(final BitSet... sets) {
		if (sets == null || sets.length == 0)
			throw new IllegalArgumentException();
		
		// work out the lowest highest set bit across all sets
		// (for optimisation purposes we will only look for set bits up to this)
		int maxCommonSetBit = Integer.MAX_VALUE;
		for (int i=0; i < sets.length; i++) {
			// if any of the sets is completely empty, none of the set bits will be common
			if (sets[i].length() == 0)
				return false;
			maxCommonSetBit = Math.min(maxCommonSetBit, sets[i].length());
		}
		
		// optimisation for single set case -- if it has any bits set, it 'intersects with itself'
		if (sets.length == 1) {
			return maxCommonSetBit > 0;
		}
		
		// start at first bit still to check for
		int setBitToLookFor = 0;
		
		// do a 'slide-based-on-next-set-bit' comparison
		// only attempt to look for common set bits up to the max common set bit across all sets
		search:
		while (setBitToLookFor < maxCommonSetBit) {
			for (int i=0; i < sets.length; i++) {
				// look for the next set bit at or after the value we're slide comparing against
				int nextSetBitAtOrAfterThis = sets[i].nextSetBit(setBitToLookFor);
				
				// a set with no set bit at or after this index ends the search
				if (nextSetBitAtOrAfterThis < 0)
					return true;
				
				// if this set's next set bit is not exactly what we are looking for, 
				// don't treat it as a set bit being looked for any more
				// (and change all sets to look for the bigger set bit for this set)
				if (nextSetBitAtOrAfterThis != setBitToLookFor) {
					setBitToLookFor = nextSetBitAtOrAfterThis;
					continue search;
				}
			}
			// every set has the bit being looked for
			return true;
		}
		
		return false;
	}
	
}
