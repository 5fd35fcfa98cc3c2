package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;

/**
 * The base of the seeded generators: the seed of the source and the size that bounds what it generates (the length
 * of its lists, unless the source sets other bounds).
 *
 * @param <T> the generated values
 */
public abstract class BaseValueSource<T> implements ValueSource4<T> {

	protected final long seed;

	protected final long size;

	protected BaseValueSource(final long seed, final long size) {
		this.seed = seed;
		this.size = size;
	}

	/** The least number of values in a generated list. */
	protected int getMinCount() {
		return 0;
	}

	/** The greatest number of values in a generated list. */
	protected int getMaxCount() {
		return (int) Math.max(0, Math.min(size, Integer.MAX_VALUE));
	}

	@Override
	public List<T> generateList(final long seed) {
		final int count = Seeds.nextInt(seed, 0L, getMinCount(), Math.max(getMinCount(), getMaxCount()));
		final List<T> values = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			values.add(generate(Seeds.derive(seed, i + 1L)));
		}
		return values;
	}

	@Override
	public abstract BaseValueSource<T> copy();
}
