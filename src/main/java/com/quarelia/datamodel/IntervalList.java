/*
 * A mixture of uniform components. restrict keeps only the components that overlap the given
 * range, clips each one to it and reuses the same random generator, and truncated simply delegates
 * to restrict. toString puts a prefix, built once at class load, before the entries joined one per
 * line.
 */
package com.quarelia.datamodel;

import java.util.stream.Collectors;

import org.apache.commons.math3.random.RandomGenerator;

/** Represents a mixture of uniform distributions. */
public class IntervalList extends MixtureDistribution2<UniformDistribution> {
	
	private static final String prefix;

	// decodes the prefix used by toString
	static {
		char[] chars = "".toCharArray();
		int index = 0;
		if (chars.length > 0) do {
			int key;
			switch (index % 7) {
			case 0:
				key = 26;
				break;
			case 1:
				key = 24;
				break;
			case 2:
				key = 88;
				break;
			case 3:
				key = 16;
				break;
			case 4:
				key = 31;
				break;
			case 5:
				key = 26;
				break;
			default:
				key = 8;
				break;
			}
			// Each char is XORed with 125 combined with a key picked by its position modulo 7, so
			// the key pattern repeats every seven chars.
			chars[index] = (char) (chars[index] ^ (125 ^ key));
			index++;
		} while (index < chars.length);
		prefix = new String(chars).intern();
	}
	
	public IntervalList() {
		super();
	}
	
	/** Creates a new IntervalList with a specific RandomGenerator. */
	public IntervalList(RandomGenerator random) {
		super(random);
	}
	
	@Override
	public IntervalList restrict(double ld, double hd) {
		IntervalList newIntervalList = new IntervalList(random);
		// Overlap is tested strictly: a component with support [0, 1] is dropped when hd is 0,
		// since 0 < 0 is false.
		entries()
			.filter(e -> e.element.getSupportLowerBound() < hd)
			.filter(e -> e.element.getSupportUpperBound() > ld)
			.forEach(e -> {
				// Each kept component is clipped to the range and keeps its original weight.
				newIntervalList.addWeighted(e.element.restrict(ld, hd), e.weight);
			});
		return newIntervalList;
	}

	@Override
	public String toString() {
		return prefix + entries()
				.map(e -> e.toString())
				.collect(Collectors.joining("\n"));
	} 

	@Override
	public SamplingDistribution truncated(double lowerBound, double upperBound) {
		return restrict(lowerBound, upperBound);
	}
	
}
