package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.NoSuchElementException;
import java.util.Random;
import java.util.stream.IntStream;
import java.util.stream.LongStream;
import java.util.stream.Stream;

import com.quarelia.util.Pair3;
import com.quarelia.dm.IndexUtils;

/**
 * A class to store and sample from a discrete distribution
 *
 * @param <E>
 *            Distribution2 object type
 */
public class Distribution2<E> {
  private final Random random;

  /**
   * The first Double is weight, the second is the actual data (type is generic)
   */
  private ArrayList<Pair3<Double, E>> entries;

  /** The cumulative weights of the entries */
  private ArrayList<Double> cumulativeWeights;

  /** The sum of all weights */
  private double totalWeight = 0;

  private static final String[] strings;

  static {
    String[] strings2 = new String[2];
    int count = 0;

    String encoded = "";
    int n = "".length();
    char c = '$';
    int i = -1;

    if (encoded.length() > 0) while( true ) {
      i++;
      final char[] ca = encoded.substring(i, i + c).toCharArray();

      // each character is XORed with 22 and a key cycling over seven values
      int j = 0;
      do {
        final int key = switch( j % 7 ) {
          case 0 -> 23;
          case 1 -> 116;
          case 2 -> 50;
          case 3 -> 84;
          case 4 -> 49;
          case 5 -> 107;
          default -> 16;
        };
        ca[j] = ( char )( ca[j] ^ ( 22 ^ key ) );
        j++;
      } while( j < ca.length );

      strings2[count++] = new String(ca).intern();

      if( ( i += c ) >= n )
        break;
      c = encoded.charAt(i);
    }

    strings = strings2;
  }

  /** Initialise with a new Random instance */
  public Distribution2() {
    this(new Random());
  }

  /** Initialise with a specific Random instance */
  public Distribution2(final Random r) {
    random = r;
    entries = new ArrayList<Pair3<Double, E>>();
    cumulativeWeights = new ArrayList<Double>();
  }

  /** Initialise with a specific Random seed */
  public Distribution2(final long seed) {
    this();
    random.setSeed(seed);
  }

  /** Initialise with a specific initial capacity */
  public Distribution2(final int initialCapacity) {
    this();
    entries.ensureCapacity(initialCapacity);
    cumulativeWeights.ensureCapacity(initialCapacity);
  }

  /** Add the value v with weight */
  public void add(final E v, final double weight) {
    if( weight <= 0 )
      throw new IllegalArgumentException(strings[1]);
    synchronized (this) {
      totalWeight += weight;
      cumulativeWeights.add(totalWeight);
      entries.add(new Pair3<Double, E>(weight, v));
    }
  }

  /** @return a value sampled from the distribution using the default random source */
  public E next() {
    return select(random, false);
  }

  /**
   * Sample a value from the distribution using source of randomness <b>r</b>.
   *
   * @return a value sampled from the distribution using the specified Random instance.
   */
  public E next(final Random r) {
    return select(r, false);
  }

  /**
   * Remove and return a randomly selected element from the distribution
   *
   * @return a value removed from the distribution
   */
  synchronized public E removeNext() {
    return select(random, true);
  }

  /** Do the real work */
  private synchronized E select(final Random r, final boolean remove) {
    if( size() == 0 )
      throw new NoSuchElementException(strings[0]);

    // pick a random number in the given range
    final double d = r.nextDouble() * totalWeight;

    // determine which bucket the random number is in
    final int i = IndexUtils.binarySearch(cumulativeWeights, d);

    // get the values
    Pair3<Double, E> p;
    if( remove ) {
      p = entries.remove(i);
      rebuildCumulativeWeights();
    }
    else {
      p = entries.get(i);
    }

    return p.second;
  }

  /** The number of values in the Distribution2 */
  public int size() {
    return entries.size();
  }

  /** Rebuild the cumulative weight list */
  private void rebuildCumulativeWeights() {
    synchronized (this) {
      cumulativeWeights.clear();
      double sum = 0.0D;
      for( final Pair3<Double, E> e : entries ) {
        sum += e.first.doubleValue();
        cumulativeWeights.add(sum);
      }
      totalWeight = sum;
    }
  }

  /** @return a Stream of the values only (not the probabilities) */
  public Stream<E> valueStream() {
    return entries.stream()
        .map(e -> e.second);
  }

  /** @return a Stream of the value+probability Pairs */
  public Stream<Pair3<Double, E>> entryStream() {
    return entries.stream();
  }

  /** @return a Stream of the value+normalised probability Pairs */
  public Stream<Pair3<Double, E>> normalisedEntryStream() {
    return entries.stream()
        .map(e -> new Pair3<>(
            e.first.doubleValue() / totalWeight, e.second));
  }

  /**
   * Return a Stream yielding items from the distribution sampled with the default random source.
   *
   * @param n
   *            The number of elements to produce
   * @return a Stream of exactly n elements from the distribution.
   */
  public Stream<E> rangeStream(final long n) {
    return LongStream.range(0, n)
        .boxed()
        .map(i -> select(random, false));
  }

  /**
   * Return a Stream that yields a sequence of values which, if all collected, would collectively account for all the values in this distribution.
   */
  public Stream<E> consumingStream() {
    return IntStream.range(0, entries.size())
        .boxed()
        .map(i -> select(random, true));
  }

  /** @return a copy of this object with the same entries and a new Random source */
  public Distribution2<E> copy() {
    Distribution2<E> d = new Distribution2<E>();
    entryStream()
        .forEach(e -> d.add(e.second, e.first.doubleValue()));
    return d;
  }

  @Override
  public String toString() {
    return entries.toString();
  }
}
