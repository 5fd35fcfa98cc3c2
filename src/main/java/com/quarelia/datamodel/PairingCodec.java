/*
 * Packs two ints into one long by squaring the larger value and adding an offset that shows which
 * argument was larger; decode takes the integer square root to get both back.
 */
package com.quarelia.datamodel;

import com.quarelia.BeanCache;
import com.quarelia.bean.Bean;
import com.quarelia.util.Pair3;

public class PairingCodec implements PairingFunction {

	@Override
	public long encode(int x, int y) {
		return pair(x,y);
	}

	@Override
	public Pair3<Integer, Integer> decode(long z) {
	    Bean[] array = BeanCache.getCachedBeans();
		
		Pair3<Integer, Integer> result;
        
		// With q = floor(sqrt(z)) and l = z - q*q, l < q means the first value was the smaller: z
		// = 27 gives q = 5, l = 2, so (2, 5); z = 32 gives l = 7, so (5, 7 - 5) = (5, 2).
		int q = (int) Math.sqrt(z);
		
		Bean[] array2 = array;
		
		int l = (int) (z - (long) q * q);

		if (l < q) {
			result = new Pair3<Integer, Integer>(l, q);
		} else {
			result = new Pair3<Integer, Integer>(q, l - q);
		}
				
		if (Bean.getRegistryInstance() == null) {
		    BeanCache.setCachedBeans(new Bean[4]);
		}
		
		return result;
	}
	
    public static long pair(int k1, int k2) {
        // Combines two values into one number; decode reverses it.
        final long result;
        if (k1 < k2)
            result = (long) k2 * k2 + k1;
        else
            result = (long) k1 * k1 + k1 + k2;
        return result;
    }
}
