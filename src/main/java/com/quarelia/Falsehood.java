/*
 * Always-false Truth: contains and anyTrue give false, with returns a new ListModeSpec built from
 * the added key, and and returns this unchanged. All instances are equal and share one hash, and
 * copy returns this.
 */
package com.quarelia;

import java.io.PrintStream;

/**
 * The {@link Truth} that matches no key: {@link Truth#FALSE}.
 */
final class Falsehood extends Truth {

	@Override
	public boolean contains(Key2 key) {
		return false;
	}

	@Override
	Truth with(Key2 key) {
		return new ListModeSpec(key);
	}

	@Override
	Truth and(Truth other) {
		return this;
	}

	/**
	 * True only for no values: this predicate matches none.
	 */
	@Override
	public boolean containsAll(Key2... values) {
		// An empty call asks for nothing and so is met: containsAll() is true, while
		// containsAll(k) with any key is false.
		return values.length == 0;
	}

	@Override
	public String toString() {
		return "-";
	}

	@Override
	public void print(String indent) {
		PrintStream err = System.err;
		err.println(indent + this);
	}

	@Override
	public int hashCode() {
		return Falsehood.class.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		return obj instanceof Falsehood;
	}

	@Override
	public Falsehood copy() {
		return this;
	}

	@Override
	public boolean anyTrue() {
		return false;
	}

	@Override
	public String describe() {
		return toString();
	}
}
