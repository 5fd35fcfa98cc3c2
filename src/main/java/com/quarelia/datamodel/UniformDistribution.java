/*
 * Models a uniform distribution over a continuous interval on top of commons-math
 * UniformRealDistribution, and every probability, moment, support and sampling method delegates to
 * it. restrict and truncated return a new instance over the overlap of the current support and the
 * requested bounds. toString builds its text from a string table filled in the static block.
 */
package com.quarelia.datamodel;

import org.apache.commons.math3.distribution.UniformRealDistribution;
import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.util.FastMath;

public class UniformDistribution extends SamplingDistribution {
	
	private final UniformRealDistribution distribution;

	private static final String[] strings;

	public UniformDistribution(final RandomGenerator rng, final double lowerBound, final double upperBound) {
		super(rng);
		// The generator goes both to the superclass and to the commons-math distribution, so
		// sample draws from the given generator.
		this.distribution = new UniformRealDistribution(rng, lowerBound, upperBound);
	}

	public UniformDistribution(final double lowerBound, final double upperBound) {
		// UniformRealDistribution throws NumberIsTooLargeException when lowerBound is not below
		// upperBound.
		this.distribution = new UniformRealDistribution(lowerBound, upperBound);
	}
	
	public UniformDistribution(final UniformRealDistribution distribution) {
		// Only the bounds are taken over; the new instance gets its own generator from the
		// bounds-only constructor.
		this(distribution.getSupportLowerBound(), distribution.getSupportUpperBound());
	}
	
	public UniformRealDistribution getDistribution() {
		return distribution;
	}

	@Override
	public double cumulativeProbability(final double x) {
		return distribution.cumulativeProbability(x);
	}

	@Override
	public double density(final double x) {
		return distribution.density(x);
	}

	@Override
	public double getNumericalMean() {
		return distribution.getNumericalMean();
	}

	@Override
	public double getNumericalVariance() {
		return distribution.getNumericalVariance();
	}

	@Override
	public double getSupportLowerBound() {
		return distribution.getSupportLowerBound();
	}

	@Override
	public double getSupportUpperBound() {
		return distribution.getSupportUpperBound();
	}

	@Override
	public boolean isSupportConnected() {
		return distribution.isSupportConnected();
	}

	@Override
	public double sample() {
		return distribution.sample();
	}
	
	@Override
	public String toString() {
		double lowerBound = distribution.getSupportLowerBound();
        double upperBound = distribution.getSupportUpperBound();
        final String[] parts = UniformDistribution.strings;
        // The lower bound follows parts[1] and the upper bound follows parts[0].
        return parts[1] + lowerBound + parts[0] + upperBound + "";
	}

	// decodes the packed string table
	static {
		final String packed = "";
		final String[] decoded = new String[2];
		int count = 0;
		final int length = packed.length();
        // The first chunk length is this initial char; each later length is read from the char
        // right after the previous chunk.
        char chunkLength = '\b';
        int offset = -1;
        if (length > 0) for (;;){
        	offset++;
        	final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
        	int pos = 0;
        	do {
        		int key;
        		switch (pos % 7) {
        		case 0: { key = 42; break; }
        		case 1: { key = 86; break; }
        		case 2: { key = 59; break; }
        		case 3: { key = 26; break; }
        		case 4: { key = 10; break; }
        		case 5: { key = 23; break; }
        		default: { key = 126; break; }
        		}
        		// Each char is XORed with a key chosen by its position modulo 7, combined with a
        		// fixed constant.
        		chars[pos] = (char)(chars[pos] ^ (2 ^ key));
        		pos++;
        	} while (pos < chars.length);
    		decoded[count++] = new String(chars).intern();
    		if ((offset += chunkLength) < length) {
    			chunkLength = packed.charAt(offset);
    		}else break;
        }
		strings = decoded;
	}

	public UniformDistribution restrict(final double lowerBound, final double upperBound) {
		// Takes the overlap of the two ranges, e.g. support [0, 10] restricted to [5, 20] gives
		// [5, 10]; with no overlap, such as [12, 20], the lower bound 12 exceeds 10 and the
		// constructor throws.
		return new UniformDistribution(
			FastMath.max(distribution.getSupportLowerBound(), lowerBound),
			FastMath.min(distribution.getSupportUpperBound(), upperBound)
		);
	}

	@Override
	public SamplingDistribution truncated(final double lowerBound, final double upperBound) {
		// Delegates to restrict, so truncation and restriction give the same interval.
		return restrict(lowerBound, upperBound);
	}
}
