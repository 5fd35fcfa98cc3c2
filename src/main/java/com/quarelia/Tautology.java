package com.quarelia;

import java.io.PrintStream;

/**
 * The {@link Truth} that matches every key: {@link Truth#TRUE}.
 */
final class Tautology extends Truth {

	@Override
	public boolean contains(Key2 key) {
		return true;
	}

	@Override
	Truth with(Key2 key) {
		return this;
	}

	@Override
	Truth and(Truth other) {
		return other.copy();
	}

	/**
	 * Never true: this predicate matches more than any given values.
	 */
	@Override
	public boolean containsAll(Key2... values) {
		return false;
	}

	@Override
	public String toString() {
		return "*";
	}

	@Override
	public void print(String indent) {
		PrintStream err = System.err;
		err.println(indent + this);
	}

	@Override
	public int hashCode() {
		return Tautology.class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Tautology;
	}

	@Override
	public Tautology copy() {
		return this;
	}

	@Override
	public boolean anyTrue() {
		return true;
	}

	@Override
	public String describe() {
		return toString();
	}
}
