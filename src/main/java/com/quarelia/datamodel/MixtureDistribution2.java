/*
 * Models a probability distribution as a weighted mix of component distributions kept in a
 * WeightedBag. Components are added with weights. The distribution functions and moments walk
 * sortedEntries and combine each component's value by its weight, while sampling asks the bag for
 * a component and samples from that component. Range-limited sampling goes through the abstract
 * restrict method that subclasses supply, so combine, withSize, withSizeAndBounds and truncated
 * all depend on it. toString takes its text pieces from a string table filled in the static block.
 */
package com.quarelia.datamodel;

import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.math3.random.RandomGenerator;
import org.apache.commons.math3.random.Well1024a;

public abstract class MixtureDistribution2<D extends SamplingDistribution> extends SamplingDistribution implements WeightedSet<D, Double> {

	protected final WeightedBag<D> components;
	protected final RandomGenerator random;
	private static final String[] strings;
	
	public MixtureDistribution2() {
		this.components = new WeightedBag<>();
		// Here the bag gets no seed, while the generator constructor below seeds it from that
		// generator.
		this.random = new Well1024a();
	}

	public MixtureDistribution2(RandomGenerator rng) {
		super(rng);
		// The bag is seeded with the next long drawn from the given generator, and the same
		// generator is kept as random.
		this.components = new WeightedBag<>(rng.nextLong());
		this.random = rng;
	}
	
	@Override
	public void addWeighted(D element, double weight) {
		components.add(element, weight);
	}

	@Override
	public void add(final WeightedComponent<? extends D> x) {
		addWeighted(x.element, x.weight);
	}
	
	@Override
	public void addAll(final Collection<? extends WeightedComponent<? extends D>> c) {
		c.forEach(x -> add(x));
	}

	public void addAllFrom(MixtureDistribution2<? extends D> components) {
		// Adds every component of the other mixture with its weight; components already present
		// stay.
		components.getComponents().forEach(c -> addWeighted(c.element, c.weight));
	}
	
	public List<WeightedComponent<D>> getComponents() {
		return entries().collect(Collectors.toList());
	}
	
	@Override
	public int size() {
		return components.size();
	}

	@Override
	public Stream<WeightedComponent<D>> entries() {
		// Entries come in bag order with the bag's own weights; the distribution functions below
		// use sortedEntries, which reads the bag's normalised stream instead.
		return components.entryStream()
			.map(e -> new WeightedComponent<>(e.second, e.first));
	}
	
	/** The weighted components of the mixture, as SeriesScaler scales them: those of {@link #entries()}. */
	public Stream<WeightedComponent<D>> components() {
		return entries();
	}

	@Override
	public Stream<WeightedComponent<D>> sortedEntries() {
		return components.normalisedEntryStream()
			.map(e -> new WeightedComponent<>(e.second, e.first));
	}

	@Override
	public double cumulativeProbability(double x) {
		// Weighted sum of component CDFs, e.g. weights 0.25 and 0.75 with component CDF values 0.4
		// and 0.8 at x give 0.25*0.4 + 0.75*0.8 = 0.7.
		return sortedEntries()
			.mapToDouble(c -> c.weight * c.element.cumulativeProbability(x))
			.sum();
	}

	@Override
	public double density(double x) {
		return sortedEntries()
			.mapToDouble(c -> c.weight * c.element.density(x))
			.sum();
	}

	@Override
	public double getNumericalMean() {
		return sortedEntries()
			.mapToDouble(c -> c.weight * c.element.getNumericalMean())
			.sum();
	}

	@Override
	public double getNumericalVariance() {
		// Law of total variance: sum of weight*(mean² + variance) minus the squared mixture mean,
		// e.g. two components of weight 0.5 with means 0 and 2 and variance 1 give 0.5*1 + 0.5*5 -
		// 1² = 2.
		return sortedEntries()
			.mapToDouble(c -> c.weight * (Math.pow(c.element.getNumericalMean(), 2) + c.element.getNumericalVariance()))
			.sum() - Math.pow(getNumericalMean(), 2);
	}

	@Override
	public double getSupportLowerBound() {
		// Smallest lower bound over all components; on a mixture with no components getAsDouble
		// throws NoSuchElementException.
		return sortedEntries()
			.mapToDouble(c -> c.element.getSupportLowerBound())
			.min()
			.getAsDouble();
	}

	@Override
	public double getSupportUpperBound() {
		// Largest upper bound over all components; it throws in the same way when there are no
		// components.
		return sortedEntries()
			.mapToDouble(c -> c.element.getSupportUpperBound())
			.max()
			.getAsDouble();
	}

	@Override
	public boolean isSupportConnected() {
		// True only when every component reports a connected support; allMatch on an empty mixture
		// returns true.
		return sortedEntries()
			.map(c -> c.element.isSupportConnected())
			.allMatch(b -> b==true);
	}
	
	public abstract MixtureDistribution2 restrict(double lowerBound, double upperBound);
	
	@Override
	public SamplingDistribution truncated(double lowerBound, double upperBound) {
		return restrict(lowerBound, upperBound);
	}

	@Override
	public double totalWeight() {
		// Uses the raw weights from entries, not the normalised ones that sortedEntries gives.
		return entries()
			.mapToDouble(c -> c.weight)
			.sum();
	}

	@Override
	public double sample() {
		// The bag picks one component and that component supplies the single sample.
		return components.next().sample();
	}

	public double[] sample(final int sampleSize) {
		// Each of the sampleSize draws picks its component anew from the bag.
		return IntStream.range(0, sampleSize)
			.mapToDouble(i -> components.next().sample())
			.toArray();
	}
	
	@Override
	public Double combine(Number from, Number till) {
		// Draws one value from the mixture restricted to getMin() and getMax().
		return sampleRange(1, getMin().doubleValue(), getMax().doubleValue())[0];
	}
	
	@Override
	public DenseMatrix2 withSizeAndBounds(int sampleSize, Number lowerBound, Number upperBound) {
		return DenseMatrix2.columnVector(sampleRange(sampleSize, lowerBound.doubleValue(), upperBound.doubleValue()));
	}
	
	public double[] sampleRange(final int sampleSize, double from, double till) {
		// Each call builds a new mixture through restrict and draws sampleSize values from it.
		return restrict(from, till).sample(sampleSize);
	}
	
	// decodes the packed string table
	static {
		final String packed = "";
		final String[] decoded = new String[3];
		int count = 0;
		final int length = packed.length();
		// The first chunk length is this initial char; each later length is read from the char
		// right after the previous chunk, which the offset++ at the top of the loop then steps
		// past.
		char chunkLength = '\u001f';
		int offset = -1;
		if (length > 0) for (;;) {
			offset++;
			final char[] chars = packed.substring(offset, offset + chunkLength).toCharArray();
			int pos = 0;
			do {
				int key;
				switch (pos % 7) {
				case 0: {
					key = 82;
					break;
				}
				case 1: {
					key = 76;
					break;
				}
				case 2: {
					key = 69;
					break;
				}
				case 3: {
					key = 107;
					break;
				}
				case 4: {
					key = 33;
					break;
				}
				case 5: {
					key = 76;
					break;
				}
				default: {
					key = 86;
					break;
				}
				}
				// Each char is XORed with a key chosen by its position modulo 7, combined with a
				// fixed constant.
				chars[pos] = (char) (chars[pos] ^ (122 ^ key));
				pos++;
			} while (pos < chars.length);
			decoded[count++] = new String(chars).intern();
			if ((offset += chunkLength) < length) {
				chunkLength = packed.charAt(offset);
			} else
				break;
		}
		strings = decoded;
	}

	@Override
	public String toString() {
		// Each entry becomes table pieces around its element and weight, the lines are joined with
		// newlines, and the whole is prefixed with strings[0].
		final String s = entries()
				.map(e -> {
						final String[] parts = MixtureDistribution2.strings;
						return parts[2] + e.element + parts[1] + e.weight;
					})
				.collect(Collectors.joining(
						"\n")); 
		return strings[0] + s;
	}
	
	@Override
	public Double getTotal() {
		return combine(getMin(), getMax());
	}
	
	@Override
	public DenseMatrix2 withSize(int sampleSize) {
		// Uses getMin() and getMax() as the bounds for the sample column.
		return withSizeAndBounds(sampleSize, getMin(), getMax());
	}
	
	
}
