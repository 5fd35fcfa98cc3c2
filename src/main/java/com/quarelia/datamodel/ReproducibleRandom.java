/*
 * Provides default seeded range sampling for double, float, int and long, built on the inherited
 * randomDouble and randomFloat. Each method draws twice from the seed. Stream 2·seed decides how
 * far the range may shrink, and stream 2·seed+1 places the value in that range above min. The
 * constants are IEEE 754 bit masks that let the floating-point versions rewrite a range's exponent
 * in place.
 */
package com.quarelia.datamodel;

public interface ReproducibleRandom extends RangeSource {

        long SIGN_MASK_LONG = 1l<<63;
        /**
         * The top exponent bit is bit 62; ONE_BITS_LONG holds the other ten exponent bits, 52 to
         * 61, and MANTISSA_MASK_LONG holds bits 0 to 51.
         */
        long HIGH_BIT_LONG =  1l<<62;
        long EXPONENT_MASK_LONG =  1l<<62 |  1l<<61 |  1l<<60 |  1l<<59 |  1l<<58 |  1l<<57 |  1l<<56 |  1l<<55 |  1l<<54 |  1l<<53 |  1l<<52;
        long ONE_BITS_LONG =  1l<<61 |  1l<<60 |  1l<<59 |  1l<<58 |  1l<<57 |  1l<<56 |  1l<<55 |  1l<<54 |  1l<<53 |  1l<<52;
        long MANTISSA_MASK_LONG =  1l<<51 |  1l<<50 |  1l<<49 |  1l<<48 |  1l<<47 |  1l<<46 |  1l<<45 |  1l<<44 |  1l<<43 |  1l<<42 |  1l<<41 |  1l<<40 |  1l<<39 |  1l<<38 |  1l<<37 |  1l<<36 |  1l<<35 |  1l<<34 |  1l<<33 |  1l<<32 |  1l<<31 |  1l<<30 |  1l<<29 |  1l<<28 |  1l<<27 |  1l<<26 |  1l<<25 |  1l<<24 |  1l<<23 |  1l<<22 |  1l<<21 |  1l<<20 |  1l<<19 |  1l<<18 |  1l<<17 |  1l<<16 |  1l<<15 |  1l<<14 |  1l<<13 |  1l<<12 |  1l<<11 |  1l<<10 |  1l<<9 |  1l<<8 |  1l<<7 |  1l<<6 |  1l<<5 |  1l<<4 |  1l<<3 |  1l<<2 |  1l<<1 |  1l<<0;
        int SIGN_MASK_INT = 1<<31;
        /**
         * Float counterparts: the top exponent bit is 30, the remaining exponent bits are 23 to
         * 29, and the mantissa bits are 0 to 22.
         */
        int HIGH_BIT_INT = 1<<30;
        int EXPONENT_MASK_INT = 1<<30 |  1<<29 |  1<<28 |  1<<27 |  1<<26 |  1<<25 |  1<<24 |  1<<23;
        int ONE_BITS_INT = 1<<29 |  1<<28 |  1<<27 |  1<<26 |  1<<25 |  1<<24 |  1<<23;
        int MANTISSA_MASK_INT = 1<<22 |  1<<21 |  1<<20 |  1<<19 |  1<<18 |  1<<17 |  1<<16 |  1<<15 |  1<<14 |  1<<13 |  1<<12 |  1<<11 |  1<<10 |  1<<9 |  1<<8 |  1<<7 |  1<<6 |  1<<5 |  1<<4 |  1<<3 |  1<<2 |  1<<1 |  1<<0;
        
        int MANTISSA_BITS_DOUBLE = 52;
        int LONG_BITS = 64;
        int MANTISSA_BITS_FLOAT = 23;
        int INT_BITS = 32;
	
        /**
	 * Generate a seeded pseudo-random double in the range {min, max}.
	 */
	@Override
	default double randomInRange(long seed, double min, double max, boolean useExclusiveUpperBound){

		double range = max - min;
                
                if(range > 2){ // shift the range's exponent by a seeded amount
                    long bits = Double.doubleToLongBits(range);
                    // These are the low ten exponent bits, that is the biased exponent minus 1024,
                    // since range > 2 always sets bit 62. Example: range 10 = 1.25·2^3 has biased
                    // exponent 1026, so this value is 2 and its bit length below is 2.
                    long exponent =  (bits & ONE_BITS_LONG) >> MANTISSA_BITS_DOUBLE;
                    int leadingZerosToFlip;
                    leadingZerosToFlip = LONG_BITS - Long.numberOfLeadingZeros(exponent);
                    // Each right shift of the exponent field lowers the power of two. For range
                    // 10, a shift of 0, 1 or 2 leaves the field at 2, 1 or 0, giving a range of
                    // 10, 5 or 2.5.
                    exponent >>= Math.round(randomDouble(2 * seed) * leadingZerosToFlip);                
                    // The double is rebuilt from bit 62, the shifted low exponent bits and the
                    // untouched mantissa; the sign bit is dropped.
                    bits = (bits & HIGH_BIT_LONG) | (exponent << MANTISSA_BITS_DOUBLE) | (bits & MANTISSA_MASK_LONG);
                    range = Double.longBitsToDouble(bits);
                }
		
		double random = (randomDouble(2 * seed + 1) * range) + min;
                if(random < 0){
                    random = min - random;
                }

                if(useExclusiveUpperBound && random >= max){
                    // For a positive max, decrementing the raw bits gives the closest double below
                    // max.
                    random = Double.longBitsToDouble(Double.doubleToLongBits(max) - 1l);
                }
                
		return random;
	}
        
        	/**
	 * Generate a seeded pseudo-random float in the range {min, max}.
	 */
	@Override
	default float randomInRange(long seed, float min, float max, boolean useExclusiveUpperBound){

		float range = max - min;
                
                if(range > 2){ // shift the range's exponent by a seeded amount
                    int bits = Float.floatToIntBits(range);
                    // The same exponent rewrite on 32-bit floats: range 10f has biased exponent
                    // 130, whose low seven bits are 2.
                    int exponent =  (bits & ONE_BITS_INT) >> MANTISSA_BITS_FLOAT;
                    int leadingZerosToFlip;
                    leadingZerosToFlip = INT_BITS - Integer.numberOfLeadingZeros(exponent);  
                    exponent >>= Math.round(randomFloat(2 * seed) * leadingZerosToFlip);                
                    bits = (bits & HIGH_BIT_INT) | (exponent << MANTISSA_BITS_FLOAT) | (bits & MANTISSA_MASK_INT);
                    range = Float.intBitsToFloat(bits);
                }
		
		float random = (randomFloat(2 * seed + 1) * range) + min;
                if(random < 0){
                    random = min - random;
                }

                if(useExclusiveUpperBound && random >= max){
                    random = Float.intBitsToFloat(Float.floatToIntBits(max) - 1);
                }
		
		return random;
	}

	/**
	 * Generate a seeded pseudo-random integer in the range {min, max}.
	 */
	@Override
	default int randomInRange(long seed, int min, int max, boolean useExclusiveUpperBound){

		int range = max - min;
                int leadingZerosToFlip;
                leadingZerosToFlip = INT_BITS - Integer.numberOfLeadingZeros(range);                     

                // The integer version shrinks the span directly. Example: min 0 and max 100 give
                // range 100 with bit length 7, and a shift of 3 leaves 12.
                range >>= Math.round(randomFloat(2 * seed) * leadingZerosToFlip);                
		
		// The cast truncates toward zero.
		int random = (int)((randomDouble(2 * seed + 1) * range) + min);
                if(random < 0){
                    random = min - random;
                }

                if(useExclusiveUpperBound && random >= max){
                    // With an exclusive bound, the value is clamped to the largest int below max.
                    random = max - 1;
                }
		
		return random;
	}
        
        	/**
	 * Generate a seeded pseudo-random long in the range {min, max}.
	 */
	@Override
	default long randomInRange(long seed, long min, long max, boolean useExclusiveUpperBound){

		long range = max - min;
                long leadingZerosToFlip;
                leadingZerosToFlip = LONG_BITS - Long.numberOfLeadingZeros(range);                     

                // Mirrors the int version: the float draw times the long bit length is rounded to
                // an int shift count.
                range >>= Math.round(randomFloat(2 * seed) * leadingZerosToFlip);                
		
		long random = (long)((randomDouble(2 * seed + 1) * range) + min);
                if(random < 0){
                    random = min - random;
                }

                if(useExclusiveUpperBound && random >= max){
                    random = max - 1;
                }
		
		return random;
	}
}
