package com.quarelia.datamodel;

/**
 * A value source that reads its source's rows shifted by a part of the block ({@link SeriesFactory}): row r gives the
 * source's row r + ratio * end.
 *
 * @param <T> the type of the values
 */
public class BlockOffsetValueSource<T> extends AbstractValueSource<T> {

	private final double ratio;

	private final AbstractValueSource<T> source;

	public BlockOffsetValueSource(long start, long end, double ratio, AbstractValueSource<T> source) {
		super(start, end);
		this.ratio = ratio;
		this.source = source;
	}

	@Override
	public T getValue(long row) {
		return source.getValue(row + (long) (ratio * end));
	}

	@Override
	public long identityKey() {
		return source.identityKey();
	}

	@Override
	public AbstractValueSource<T> copy() {
		return new BlockOffsetValueSource<T>(start, end, ratio, source.copy());
	}
}
