package com.quarelia.datamodel;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A value source of the random data blocks that makes each row's value from a run of labels: between
 * {@link #minSize} and {@link #maxSize} labels ({@link #maxSize} itself included where {@link #inclusive}), each
 * drawn from the source's labels. The draw is seeded by the source's key and the row, so a row always gets the same
 * value and a copy gives the same values.
 *
 * @param <T> the type of the values
 */
public abstract class RangeBase<T> extends AbstractValueSource<T> {

	protected final List<String> labels;

	protected final boolean inclusive;

	protected final int minSize;

	protected final int maxSize;

	protected RangeBase(long start, long end, List<String> labels, Boolean inclusive, Integer minSize, Integer maxSize) {
		super(start, end);
		this.labels = new ArrayList<String>(labels);
		this.inclusive = inclusive == null || inclusive.booleanValue();
		this.minSize = minSize == null ? 1 : minSize.intValue();
		this.maxSize = maxSize == null ? this.minSize : maxSize.intValue();
	}

	/** The key that tells this kind of source from the others (its seed). */
	public abstract long getKey();

	@Override
	public long identityKey() {
		return getKey();
	}

	@SuppressWarnings("unchecked")
	@Override
	public T getValue(long row) {
		Random random = new Random(getKey() * 31 + row);
		int bound = maxSize - minSize + (inclusive ? 1 : 0);
		int size = minSize + (bound > 0 ? random.nextInt(bound) : 0);
		StringBuilder value = new StringBuilder();
		for (int i = 0; i < size && !labels.isEmpty(); i++) {
			value.append(labels.get(random.nextInt(labels.size())));
		}
		return (T) value.toString();
	}
}
