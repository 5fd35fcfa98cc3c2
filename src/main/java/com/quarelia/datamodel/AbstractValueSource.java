package com.quarelia.datamodel;

/**
 * The base of the generated value sources of the random data blocks ({@link SeriesFactory}, {@link RangeFunction},
 * {@link Supplier2}, {@link RangeLabelSource}): each gives the value of its column at a row, for the rows from
 * {@link #start} on ({@link #end} of them), within the given execution limits, and can be copied.
 *
 * @param <TYPE> the type of the values
 */
public abstract class AbstractValueSource<TYPE> implements RowValueFunction<TYPE> {

	protected final long start;

	protected final long end;

	protected final Integer minExecs;

	protected final Integer maxExecs;

	/** Standard normal draws for each row and column, for the sources that combine several (InterpolatedSeries). */
	protected final NormalDraws source = new NormalDraws(this);

	/** Uniform draws in [0, 1) for each row and column, for the sources that leave out unsure values (FeatureRowBuilder). */
	protected final ConfidenceDraws confidence = new ConfidenceDraws(this);

	protected AbstractValueSource(long start, long end) {
		this(start, end, null, null);
	}

	protected AbstractValueSource(long start, long end, Integer minExecs, Integer maxExecs) {
		this.start = start;
		this.end = end;
		this.minExecs = minExecs;
		this.maxExecs = maxExecs;
	}

	/** The value at the given row. */
	public abstract TYPE getValue(long row);

	@Override
	public TYPE valueAt(long row) {
		return getValue(row);
	}

	/** The key that tells this kind of source from the others. */
	public abstract long identityKey();

	public abstract AbstractValueSource<TYPE> copy();
}
