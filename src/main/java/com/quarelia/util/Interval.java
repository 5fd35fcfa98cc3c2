package com.quarelia.util;

/** An inclusive range of two bounds of one type, whose end may be moved (see {@link #setSecond}). */
public class Interval<T> implements PairEntry<T, T> {

	public final T first;

	public T second;

	public Interval(final T first, final T second) {
		this.first = first;
		this.second = second;
	}

	@Override
	public T first() {
		return first;
	}

	@Override
	public T second() {
		return second;
	}

	/** Moves the end of the range. */
	public void setSecond(final T second) {
		this.second = second;
	}

	@Override
	public T setValue(final T value) {
		final T old = second;
		second = value;
		return old;
	}

	@Override
	public String toString() {
		return "[" + first + ", " + second + "]";
	}
}
