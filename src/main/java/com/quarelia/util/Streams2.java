package com.quarelia.util;

import com.google.common.util.concurrent.AtomicDouble;

import java.util.AbstractMap;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Spliterator;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;
import java.util.stream.Collectors;
import java.util.stream.DoubleStream;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class Streams2 {

	/** Encoded message texts, decoded once at class load. */
	private static final String[] strings;

	static {
		String[] decoded = new String[5];
		int count = 0;
		String packed = "";
		int packedLength = "".length();
		int segmentLength = '\u0002';
		int pos = -1;
		int base = 52;
		boolean lastPass = false;
		while (!packed.isEmpty()) {
			pos++;
			char[] chars = packed.substring(pos, pos + segmentLength).toCharArray();
			int k = 0;
			do {
				int key;
				switch (k % 7) {
				case 0:
					key = 106;
					break;
				case 1:
					key = 109;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 97;
					break;
				case 4:
					key = 49;
					break;
				case 5:
					key = 1;
					break;
				default:
					key = 66;
					break;
				}
				chars[k] = (char) (chars[k] ^ (base ^ key));
				k++;
			} while (k < chars.length);
			decoded[count++] = new String(chars).intern();
			pos += segmentLength;
			if (pos < packedLength) {
				segmentLength = packed.charAt(pos);
				continue;
			}
			if (lastPass) {
				break;
			}
			// second packed block, decoded with another base key
			packed = "";
			packedLength = "".length();
			segmentLength = ' ';
			pos = -1;
			base = 122;
			lastPass = true;
		}
		strings = decoded;
	}
	
	/**
	 * Converts an Iterator to a Stream.
	 */
	public static <T> Stream<T> iteratorToStream(Iterator<T> iterator) {
		return iteratorToStream(iterator, false);
	}

	/**
	 * Converts an Iterator to a Stream.
	 */
	public static <T> Stream<T> iteratorToStream(Iterator<T> iterator, boolean parallel) {
		Iterable<T> iterable = () -> iterator;
		Spliterator<T> spliterator = iterable.spliterator();
		return StreamSupport.stream(spliterator, parallel);
	}

	/**
	 * Returns the difference of each value from the previous value.
	 */
	public static <T extends Number> DoubleStream deltas(Stream<T> stream) {
		final double[] last = new double[1];
		final boolean[] first = new boolean[1];
		first[0] = true;
		return stream
				.mapToDouble(number -> {
					double delta = first[0] ? -1 : last[0] - number.doubleValue(); 
					last[0] = number.doubleValue();
					return delta;
				})
				.filter(number -> {
					if (first[0]) {
						first[0] = false;
						return false; 
					}
					return true;
				});
	}

	/**
	 * Returns the cumulative sum of the stream.
	 */
	public static <T extends Number> DoubleStream cumulativeSum(Stream<T> stream) {
		AtomicDouble sum = new AtomicDouble(0);
		return stream.mapToDouble(number -> sum.addAndGet(number.doubleValue()));
	}

	/**
	 * Collects the elements that the comparator orders first, each paired with a running counter.
	 */
	public static <T extends Number> List<Pair3<Long, T>> rankWithTies(Stream<T> stream, Comparator<? super T> comparator) {
		AtomicLong nextRank = new AtomicLong();
		List<Pair3<Long, T>> results = new LinkedList<>();
		stream.reduce((o1, o2) -> {
			final int c = comparator.compare(o1, o2);
			if (c > 0) {
				// o2 comes first: start over from o2
				results.clear(); 
				results.add(new Pair3<>(nextRank.incrementAndGet(), o2));
				return o2;
			} else if (c == 0) {
				// tie: keep both
				if (nextRank.longValue() == 0) {
					results.add(new Pair3<>(nextRank.getAndIncrement(), o1));
					results.add(new Pair3<>(nextRank.get(), o2));
				} else {
					results.add(new Pair3<>(nextRank.incrementAndGet(), o2));
				}
			} else {
				// o1 stays first
				if (nextRank.longValue() == 0) {
					results.add(new Pair3<>(nextRank.getAndIncrement(), o1));
				} else {
					nextRank.getAndIncrement();
				}
			}
			return o1;
		});
		return results;
	}
	
	/**
	 * Returns the first entry from rankWithTies, or null if there is none.
	 */
	public static <T extends Number> Pair3<Long, T> topRanked(Stream<T> stream, Comparator<? super T> comparator) {
		List<Pair3<Long, T>> ranked = rankWithTies(stream, comparator);
		return ranked.size() > 0 ? ranked.get(0) : null;
	}

	/**
	 * Adds the 0-based index to each element in the stream.
	 */
	public static <T> Stream<Map.Entry<Integer, T>> withIndex(Collection<T> collection) {
		return withIndex(collection.stream());
	}

	/**
	 * Adds the 0-based index to each element in the stream.
	 */
	public static <T> Stream<Map.Entry<Integer, T>> withIndex(Stream<T> stream) {
		final AtomicInteger counter = new AtomicInteger();
		return stream.map(t -> new AbstractMap.SimpleImmutableEntry<>(counter.getAndIncrement(), t));
	}

	/**
	 * Adds the 0-based index to each element in the stream.
	 */
	public static <T> Stream<Map.Entry<Long, T>> withLongIndex(Stream<T> stream) {
		final AtomicLong counter = new AtomicLong();
		return stream.map(t -> new AbstractMap.SimpleImmutableEntry<>(counter.getAndIncrement(), t));
	}

	/**
	 * Reverses the order of the stream.
	 */
	public static <T> Stream<T> reversed(Stream<T> streamA) {
		LinkedList<T> list = streamA.collect(Collectors.toCollection(LinkedList::new));
		return iteratorToStream(list.descendingIterator());
	}

	/**
	 * Converts two collections-of-the-same-size to a stream-of-two-elements.
	 */
	public static <T0, T1> Stream<PairEntry<T0, T1>> zip(Collection<T0> collectionA, Collection<T1> collectionB) {
		if (collectionA.size() != collectionB.size()) {
			throw new IllegalArgumentException(strings[2] + collectionA.size() + strings[0] + collectionB.size() + "");
		}
		return zip(collectionA.iterator(), collectionB.iterator());
	}

	/**
	 * Converts two streams to a stream-of-two-elements.
	 */
	public static <T0, T1> Stream<PairEntry<T0, T1>> zip(Stream<T0> streamA, Stream<T1> streamB) {
		return zip(streamA.iterator(), streamB.iterator());
	}
	
	/**
	 * Converts two iterators to a stream-of-two-elements.
	 */
	private static <T0, T1> Stream<PairEntry<T0, T1>> zip(final Iterator<T0> it0, final Iterator<T1> it1) {
		Spliterator<PairEntry<T0, T1>> spliterator = new ZippingSpliterator<>(it0, it1);
		return StreamSupport.stream(spliterator, false);
	}
	
	/**
	 * Iterates the given collections in parallel, returning an array of their values.
	 * @param collections Non-empty
	 */
	public static <T> Stream<Object[]> zipAll(Collection<?>... collections) {
		Objects.requireNonNull(collections, strings[1]);
		if (collections.length == 0) {
			throw new IllegalArgumentException(strings[4]);
		}
		int size = collections[0].size();
		if (Arrays.stream(collections).map(collection -> collection.size()).anyMatch(x -> x != size)) {
			throw new IllegalArgumentException(strings[3]);
		}
		List<Iterator<?>> iterators = Arrays.stream(collections).map(collection -> collection.iterator()).collect(Collectors.toList());
		return IntStream.range(0, size)
				.boxed()
				.map(x -> iterators.stream().map(it -> it.next()).toArray());
	}

	/**
	 * Applies simple exponential smoothing to the stream.
	 */
	public static DoubleStream smooth(final double alpha, DoubleStream streamA) {
		final double[] s_t = new double[1];
		final boolean[] first = new boolean[1];
		first[0] = true;
		return streamA.map(x_t -> {
			if (first[0]) {
				first[0] = false;
				s_t[0] = x_t;
			} else {
				s_t[0] = smoothed(alpha, x_t, s_t[0]);
			}
			return s_t[0];
		});
	}
	
	public static double smoothed(double alpha, double x_t, double s_t0) {
		return alpha * x_t + ((1 - alpha) * s_t0);
	}

	/**
	 * Holt's linear trend method of smoothing.
	 */
	public static DoubleStream holtSmooth(final double alpha, final double beta, DoubleStream streamA) {
		return holtSmooth(alpha, beta, 0, streamA);
	}
	
	/**
	 * Holt's linear trend method of smoothing.
	 */
	public static DoubleStream holtSmooth(double alpha, double beta, double phi, DoubleStream streamA) {
		final double[] s_t0 = new double[1]; //smoothed value at t0
		final double[] b_t0 = new double[1]; //trend at t0
		final boolean[] firstIt = new boolean[1];
		firstIt[0] = true;
		final boolean[] needB0 = new boolean[1];
		needB0[0] = false;
		return streamA.map(x_t0 -> {
			if (firstIt[0]) {
				firstIt[0] = false;
				needB0[0] = true; //wait for next value before calculating b_t0
				s_t0[0] = x_t0;
				return x_t0;
			} else if (needB0[0]) {
				b_t0[0] = x_t0 - s_t0[0];
				needB0[0] = false;
			}
			double s_t1 = holtLevel(alpha, x_t0, s_t0[0], b_t0[0], phi);
			double b_t1 = trendUpdate(beta, s_t1, s_t0[0], b_t0[0]);
			s_t0[0] = s_t1;
			b_t0[0] = b_t1;
			return s_t1;
		});
	}
	
	public static double blend(double alpha, double x_t0, double s_t0, double b_t0) {
		return (alpha * x_t0 + (1-alpha) * (s_t0 + b_t0));
	}

	public static double trendUpdate(double beta, double s_t1, double s_t0, double b_t0) {
		return beta * (s_t1 - s_t0) + ((1-beta) * b_t0);
	}

	public static double holtLevel(double alpha, double x_t0, double s_t0, double b_t0, double phi) {
		return (alpha * x_t0 + (1-alpha) * phi * s_t0 + (1-phi) * (s_t0 + b_t0));
	}
	
	public static <T> Stream<T> append(Stream<T> streamA, T item) {
		return Stream.concat(streamA, Stream.of(item));
	}
}
