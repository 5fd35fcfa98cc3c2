package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.stream.Stream;

/**
 * Elements with weights, from which an element is drawn at random in proportion to its weight (the characters of a
 * generated label, the components of a mixture distribution).
 * @param <T> the type of the elements
 */
public class WeightedBag<T> {

	/** An element of the bag and its weight: {@code key}/{@code second} is the element, {@code value}/{@code first} its weight. */
	public static final class Entry<T> {
		public final T key;
		public final double value;
		public final double first;
		public final T second;

		Entry(final T element, final double weight) {
			this.key = element;
			this.value = weight;
			this.first = weight;
			this.second = element;
		}
	}

	private final List<T> elements = new ArrayList<>();
	private final List<Double> weights = new ArrayList<>();
	private double total;
	private final Random random;

	public WeightedBag() {
		this.random = new Random();
	}

	/** A bag that draws with a generator of the given seed. */
	public WeightedBag(final long seed) {
		this.random = new Random(seed);
	}

	private WeightedBag(final WeightedBag<T> other) {
		this.random = other.random;
		this.elements.addAll(other.elements);
		this.weights.addAll(other.weights);
		this.total = other.total;
	}

	/** Adds the element with the given weight. */
	public void add(final T element, final double weight) {
		elements.add(element);
		weights.add(weight);
		total += weight;
	}

	public int size() {
		return elements.size();
	}

	/** The sum of the weights. */
	public double getTotal() {
		return total;
	}

	/** A bag of the same elements and weights, drawing with the same generator. */
	public WeightedBag<T> copy() {
		return new WeightedBag<>(this);
	}

	/** The elements with their weights, in the order they were added. */
	public Stream<Entry<T>> entryStream() {
		final List<Entry<T>> entries = new ArrayList<>(elements.size());
		for (int i = 0; i < elements.size(); i++)
			entries.add(new Entry<>(elements.get(i), weights.get(i)));
		return entries.stream();
	}

	/** The elements with their weights divided by the total, so that they sum to 1; the heaviest first. */
	public Stream<Entry<T>> normalisedEntryStream() {
		final double sum = total;
		return entryStream()
			.map(e -> new Entry<>(e.key, sum > 0 ? e.value / sum : 0))
			.sorted((a, b) -> Double.compare(b.value, a.value));
	}

	/** An element drawn with the bag's own generator. */
	public T next() {
		return next(random);
	}

	/** A value between the two bounds, drawn from an element that is drawn in proportion to the weights. */
	@SuppressWarnings("unchecked")
	public <E extends Number> E sample(final Number from, final Number till) {
		return ((Summary<E>) next()).combine(from, till);
	}

	/** An element drawn with the given generator, in proportion to the weights; null for an empty bag. */
	public T next(final Random dice) {
		if (elements.isEmpty())
			return null;
		double point = dice.nextDouble() * total;
		for (int i = 0; i < elements.size(); i++) {
			point -= weights.get(i);
			if (point < 0)
				return elements.get(i);
		}
		return elements.get(elements.size() - 1);
	}
}
