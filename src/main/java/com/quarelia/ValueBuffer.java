package com.quarelia;

/**
 * A string column buffer whose values go through a shared string pool, so that
 * equal strings of a column are kept once.
 */
public class ValueBuffer extends StringList {

	private final ConnectionSettings2 pool;

	public ValueBuffer(int initialCapacity, ConnectionSettings2 pool) {
		super(initialCapacity);
		this.pool = pool;
	}

	@Override
	public void add(String element) {
		super.add(pool.intern(element));
	}

	@Override
	public void appendRepeated(int count, String element) {
		super.appendRepeated(count, pool.intern(element));
	}

	@Override
	public void addAll(String[] array) {
		for (String element : array) {
			add(element);
		}
	}
}
