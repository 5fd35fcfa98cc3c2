package com.quarelia.util;

/**
 * A range of positions from a start to an end, either of which may be moved: the range of changesets that
 * ChangesetReconciler reconciles (HistoryUpdater reads it). {@link Interval} is the one-type range of IndexUtils,
 * which cannot take the two type arguments and the start/end fields that these callers use.
 */
public class Interval2<S, E> {

	public S start;

	public E end;

	public Interval2(final S start, final E end) {
		this.start = start;
		this.end = end;
	}

	@Override
	public String toString() {
		return "[" + start + ", " + end + ")";
	}
}
