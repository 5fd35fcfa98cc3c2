/*
 * Models an integer distribution as a weighted mixture of component distributions held in a
 * WeightedBag. Components enter through addWeighted, and both add methods delegate to it.
 * Probability, cumulative probability, mean and variance are weighted sums over the bag's
 * normalised entry stream, while totalWeight, componentList and toString use the raw weights from
 * entries(). Totals and sampling are handed to the bag's copy() result.
 */
package com.quarelia.datamodel;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import org.apache.commons.math3.random.RandomGenerator;

public class MixtureDistribution<D extends SampledIntegerDistribution> extends SampledIntegerDistribution implements WeightedSet<D,Integer> {

	/**
	 * Holds each component with its weight, and backs every query below.
	 */
	protected WeightedBag<D> components = new WeightedBag<>();
	private static final String[] STRINGS;

	// decodes the packed string table
	static {
		String[] decoded = new String[3];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int chunkLength = 9;
		int pos = -1;
		if (packed.length() > 0) while(true) {
			pos++;
			char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
			int j = 0;
			do {
				int key;
				switch(j % 7) {
					case 0: key = 15; break;
					case 1: key = 21; break;
					case 2: key = 44; break;
					case 3: key = 116; break;
					case 4: key = 64; break;
					case 5: key = 4; break;
					default: key = 78; break;
				}
				chars[j] = (char)(chars[j] ^ (52 ^ key));
				j++;
			} while(chars.length > j);
			decoded[count++] = new String(chars).intern();
			if((pos += chunkLength) < packedLength) {
				chunkLength = packed.charAt(pos);
				continue;
			}
			break;
		}
		STRINGS = decoded;
	}
	
	public MixtureDistribution() {
		super();
	}

	public MixtureDistribution(RandomGenerator rng) {
		super(rng);
	}

	@Override
	public void addWeighted(D component, double order) {
		components.add(component, order);		
	}

	@Override
	public void add(WeightedComponent<? extends D> wc) {
		addWeighted(wc.element, wc.weight);
	}

	@Override
	public void addAll(Collection<? extends WeightedComponent<? extends D>> wcs) {
		wcs.forEach(wc -> add(wc));
	}

	public List<WeightedComponent<? extends ValueRange>> componentList() {
		return entries().collect(Collectors.toList());
	}

	@Override
	public int size() {
		return components.size();
	}

	@Override
	public Stream<WeightedComponent<D>> entries() {
		// Raw weights, as added; contrast sortedEntries, which reads the normalised stream.
		return components.entryStream().map(e -> new WeightedComponent<>(e.key, e.value));
	}

	@Override
	public Stream<WeightedComponent<D>> sortedEntries() {
		return components.normalisedEntryStream().map(e -> new WeightedComponent<>(e.key, e.value));
	}

	@Override
	public Number getTotal() {
		return components.copy().getTotal();
	}

	@Override
	public Integer sample(Number relativeScale, Number constraint) {
		return components.copy().sample(relativeScale, constraint);
	}

	@Override
	public Integer sampleWithin(Number min, Number max) {
		return sample(min, max);
	}

	@Override
	public DenseMatrix2 samplePoints(int size) {
		return DenseMatrix2.columnVectorOf(IntStream.range(0,size)
				.boxed()
				.map(i -> getTotal()).toArray(Number[]::new));
	}

	@Override
	public DenseMatrix2 samplePoints(int size, Number lower, Number upper) {
		return DenseMatrix2.columnVectorOf(IntStream.range(0,size)
				.boxed()
				.map(i -> sample(lower, upper)).toArray(Integer[]::new));
	}

	@Override
	public DenseMatrix2 pointProbabilities(Integer[] xs) {
		DenseMatrix2 probs = DenseMatrix2.zeros(xs.length, 1);
		// Starts from a zero column with one row per query point and adds each component's
		// probabilities in place, scaled by that component's normalised weight.
		sortedEntries().forEach(entry ->
			probs.addInPlace( entry.element.pointProbabilities(xs).times(Double.valueOf(entry.weight)) )
		);
		return probs;
	}

	@Override
	public DenseMatrix2 wrap(DenseMatrix2 dense2) {
		// Each double is truncated toward zero by the int cast, so 2.9 becomes 2 and -1.5 becomes
		// -1, before the point probabilities are looked up.
		return pointProbabilities(Arrays.stream(dense2.toFlatArray())
			.mapToInt(x -> (int)x).boxed().toArray(Integer[]::new)
		);
	}
	
	public String toString() {
		return STRINGS[2] +
			entries()
			.map(e -> STRINGS[1] + e.element + STRINGS[0] + e.weight)
			.collect(Collectors.joining("\n"));
	}

	@Override
	public Integer getMin() {
		// Takes the smallest component minimum; on a mixture with no components getAsInt throws
		// NoSuchElementException, and getSupportLowerBound inherits that.
		return sortedEntries()
				.mapToInt(e -> e.element.getMin())
				.min()
				.getAsInt();
	}

	@Override
	public Integer getMax() {
		// Largest component maximum, with the same failure on an empty mixture, which
		// getSupportUpperBound inherits.
		return sortedEntries()
			.mapToInt(e -> e.element.getMax())
			.max()
			.getAsInt();
	}

	@Override
	public double cumulativeProbability(int x) {
		return sortedEntries()
			.mapToDouble(e -> e.weight*e.element.cumulativeProbability(x))
			.sum();
	}

	@Override
	public double getNumericalMean() {
		return sortedEntries()
			.mapToDouble(e -> e.weight*e.element.getNumericalMean())
			.sum();
	}

	@Override
	public double getNumericalVariance() {
		// Applies the law of total variance, sum of w*(mean²+variance) minus the squared mixture
		// mean; with equal weights 0.5, means 0 and 2 and variances 1, this gives 0.5*1 + 0.5*5 -
		// 1² = 2.
		return sortedEntries()
			.mapToDouble(e -> e.weight*(Math.pow(e.element.getNumericalMean(), 2.) + e.element.getNumericalVariance()))
			.sum()
			-
			Math.pow(getNumericalMean(), 2.);
	}

	@Override
	public int getSupportLowerBound() {
		return getMin();
	}

	@Override
	public int getSupportUpperBound() {
		return getMax();
	}

	@Override
	public boolean isSupportConnected() {
		// True only when every component reports a connected support; allMatch yields true for an
		// empty mixture.
		return sortedEntries()
			.map(e -> e.element.isSupportConnected())
			.allMatch(b -> b);
	}

	@Override
	public double probability(int x) {
		return sortedEntries()
			.mapToDouble(e -> e.weight*e.element.probability(x))
			.sum();
	}

	@Override
	public double totalWeight() {
		// Sums unnormalised weights, so weights 2 and 6 give 8.
		return entries().mapToDouble(wd -> wd.weight).sum();
	}

}
