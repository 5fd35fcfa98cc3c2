package com.quarelia.datamodel;

import org.apache.commons.math3.distribution.BinomialDistribution;
import org.apache.commons.math3.random.RandomGenerator;

/**
 * Random variable modelling the Binomial distribution.
 * 
 * For this distribution, X, the number of successes of a
 * Bernoulli experiment, the probability that X has a
 * Binomial distribution with a number of trials, n, and a probability of
 * success in a trial, defined by p, equals P(X=k), for k = 0, 1, ..., n
 * where P(X=k) = C(n,k) * p^k * (1-p)^(n-k), and C(n,k) = n! / (k! * (n-k)!).
 * 
 */
public final class BinomialRandomVariable extends SampledIntegerDistribution {
	
	private static final String[] messages;
	
	static {
		// Length-prefixed chunks, unmasked with a fixed key and a rotating 7-value XOR table
		String[] decoded = new String[3];
		int count = 0;
		String source = "";
		int chunkLength = '\u0004';
		int[] mask = { 69, 124, 4, 41, 53, 18, 10 };
		int pos = -1;
		if (source.length() > 0) while (true) {
			pos++;
			char[] chars = source.substring(pos, pos + chunkLength).toCharArray();
			for (int j = 0; j < chars.length; j++) {
				chars[j] = (char) (chars[j] ^ (119 ^ mask[j % 7]));
			}
			decoded[count++] = new String(chars).intern();
			pos += chunkLength;
			if (pos >= source.length()) {
				break;
			}
			chunkLength = source.charAt(pos);
		}
		messages = decoded;
	}
	
	private final BinomialDistribution distribution;

	/**
	 * Creates a Binomial distribution with the given number of trials,
	 * each with the given probability of success.
	 *
	 * @param trials Number of trials.
	 * @param probabilityOfSuccess Probability of success.
	 */
	public BinomialRandomVariable( int trials, double probabilityOfSuccess ) {
		distribution = new BinomialDistribution( trials, probabilityOfSuccess );
	}
	
	public BinomialRandomVariable(RandomGenerator rng, int trials, double probabilityOfSuccess) {
	    super(rng);
	    distribution = new BinomialDistribution( trials, probabilityOfSuccess );
	}
	
	public BinomialDistribution getDistribution() {
		return distribution;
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
	public boolean isSupportConnected() {
		return distribution.isSupportConnected();
	}
	
	@Override
	public double cumulativeProbability( int i ) {
		return distribution.cumulativeProbability( i );
	}

	@Override
	public int getSupportLowerBound() {
		return distribution.getSupportLowerBound();
	}

	@Override
	public int getSupportUpperBound() {
		return distribution.getSupportUpperBound();
	}
	
	@Override
	public double probability( int i ) {
		return distribution.probability( i );
	}

	@Override
	public int sample() {
		return distribution.sample();
	}

	@Override
	public Integer sampleWithin( Number min, Number max ) {
		if (min.intValue()>=0 && max.intValue()<=1) return sample();
		if (min.intValue()>=0) return 0;
		if (max.intValue()<=1) return 1;
		throw new IllegalArgumentException(messages[2]);
	}

	@Override
	public String toString() {
		final int numberOfTrials = distribution.getNumberOfTrials();
		final double p           = distribution.getProbabilityOfSuccess();
		return messages[1]+numberOfTrials+messages[0]+p;
	}
	
}
