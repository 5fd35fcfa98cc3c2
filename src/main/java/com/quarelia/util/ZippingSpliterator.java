/*
 * Pairs elements from two iterators in lockstep, giving one pair per step until both run out, and
 * throws if one ends before the other. An iterator's end is found by catching
 * NoSuchElementException from next, without calling hasNext. The spliterator reports an unknown
 * size, cannot be split and declares itself IMMUTABLE.
 */
package com.quarelia.util;

import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.Spliterator;
import java.util.function.Consumer;

class ZippingSpliterator<T0, T1> implements Spliterator<PairEntry<T0, T1>> {
	/**
	 * Message for the IllegalStateException thrown when the two iterators have different lengths.
	 */
	private static final String MISMATCH_MESSAGE;
	static {
		final char[] characters = "".toCharArray();
		int index = 0;
		// each character is masked with a fixed seed and a key cycling through seven values
		if (characters.length > 0) do {
			final int key;
			switch (index % 7) {
			case 0:
				key = 34;
				break;
			case 1:
				key = 90;
				break;
			case 2:
				key = 39;
				break;
			case 3:
				key = 55;
				break;
			case 4:
				key = 106;
				break;
			case 5:
				key = 62;
				break;
			default:
				key = 103;
				break;
			}
			characters[index] = (char) (characters[index] ^ (39 ^ key));
			index++;
		} while (index < characters.length);
		MISMATCH_MESSAGE = new String(characters).intern();
	}
	private final Iterator<T0> firstIterator;
	private final Iterator<T1> secondIterator;

	public ZippingSpliterator(final Iterator<T0> firstIterator, final Iterator<T1> secondIterator) {
		this.firstIterator = firstIterator;
		this.secondIterator = secondIterator;
	}

	@Override
	public boolean tryAdvance(final Consumer<? super PairEntry<T0, T1>> action) {
		T0 first = null;
		T1 second = null;
		boolean firstError = false;
		boolean secondError = false;

		try {
			first = this.firstIterator.next();
		} catch (final NoSuchElementException ex) {
			firstError = true;
		}
		// The second iterator advances even after the first has ended, so a length mismatch shows
		// up on the same step.
		try {
			second = this.secondIterator.next();
		} catch (final NoSuchElementException ex) {
			secondError = true;
		}
		// With lengths 2 and 2, the third call finds both empty and returns false; with lengths 2
		// and 3, it consumes the second iterator's last element and then throws.
		if (firstError && secondError)
			return false;

		if (firstError || secondError)
			throw new IllegalStateException(ZippingSpliterator.MISMATCH_MESSAGE);

		// The pair holds elements exactly as returned, including nulls.
		action.accept(new Pair3<>(first, second));
		return true;
	}

	@Override
	public Spliterator<PairEntry<T0, T1>> trySplit() {
		// Returning null means streams built on this spliterator run sequentially.
		return null;
	}

	@Override
	public long estimateSize() {
		// Long.MAX_VALUE is the Spliterator value for an unknown size.
		return Long.MAX_VALUE;
	}

	@Override
	public int characteristics() {
		return Spliterator.IMMUTABLE;
	}

}
