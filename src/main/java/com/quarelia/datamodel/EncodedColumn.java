/*
 * Pairs an encoder with a function that pulls one value out of a row given as a List, so rows can
 * be turned into encoder indices or accumulator views. A RunningStatistics fed through addValue is
 * kept beside them.
 */
package com.quarelia.datamodel;

import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

public class EncodedColumn<E, ENCODER extends AbstractSeriesModel<E,?,V>, V extends AbstractAccumulator<ENCODER,?>> {

	/** Extracts this column's value from a row. */
	final private Function<List,E> extractor;

	private final ENCODER encoder;

	public final RunningStatistics statistics = new RunningStatistics();

	/**
	 * The unchecked cast means a wrong element type shows up only where the encoder uses the
	 * value.
	 */
	public EncodedColumn(final ENCODER encoder, final FormattedColumn value) { this(encoder, (row) -> (E) row.get(value.columnIndex)); }

	public EncodedColumn(final ENCODER encoder, Function<List,E> extractor) {
		this.encoder = encoder;
		this.extractor = extractor;
	}

	public int getCount() { return encoder.index; }

	public boolean hasValue() { return encoder.isReady(); }

	public AbstractSeriesModel<E,?,V> getEncoder() { return encoder; }

	public void addValue(double value) { statistics.add(value); }

	public RunningStatistics getStatistics() { return statistics; }

	public double getMeanValue() { return statistics.getStdDev(); }

	public void setStatistics(RunningStatistics statistics) {
	}

	public Integer encode(List row) {
		// The extractor picks this column's value and the encoder maps it to an index.
		return encoder.findIndex(extractor.apply(row));
	}

	public Integer[] encodeAll(List<List> rows, List<Integer> rowIndexes) {
		// Every row is run through the extractor before rowIndexes and the values reach
		// validatedIndices together.
		final List<E> values = rows.stream().map(extractor).collect(Collectors.toList());
		return encoder.validatedIndices(values, rowIndexes);
	}

	public V encodeRow(final BoundedIndex<?> row) {
		return encoder.createView(row);
	}

	@Override
	public String toString() {
		return encoder.toString();
	}

}
