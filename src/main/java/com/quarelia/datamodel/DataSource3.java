package com.quarelia.datamodel;

import com.quarelia.RequestContext;

import java.util.List;
import java.util.function.Function;

/**
 * A step of reading a session's stream of records ({@link StockDataFetcher}) under the name that LazyDelegate's
 * readNext gives it: where it holds rows, their column data ({@link #getStream()}) and columns ({@link #getColumns()}).
 */
public abstract class DataSource3 extends StockDataFetcher {

	protected DataSource3() {
	}

	/** The column data of the rows. */
	@SuppressWarnings("rawtypes")
	public abstract List<? extends List> getStream();

	/** The columns of the rows. */
	public abstract List<? extends RequestContext> getColumns();

	/**
	 * Answers by what a step of a stream read holds: rows ({@link Axis}), no such stream
	 * ({@link DefaultOptimisationSettings}, what TransactionService answers for an unknown transaction), a stream that
	 * has ended ({@link EmptyValue}) or no rows ready yet ({@link DefaultSingleton}), as TimeoutHandle answers them.
	 */
	public static <R> R match(StockDataFetcher step, Function<? super DataSource3, R> data,
			Function<? super DefaultOptimisationSettings, R> missing, Function<? super EmptyValue, R> expired,
			Function<? super DefaultSingleton, R> notReady) {
		if (step instanceof DataSource3) {
			return data.apply((DataSource3) step);
		}
		if (step instanceof Axis) {
			return data.apply(new AxisSource((Axis) step));
		}
		if (step instanceof DefaultOptimisationSettings) {
			return missing.apply((DefaultOptimisationSettings) step);
		}
		if (step instanceof EmptyValue) {
			return expired.apply((EmptyValue) step);
		}
		if (step instanceof DefaultSingleton) {
			return notReady.apply((DefaultSingleton) step);
		}
		throw new IllegalArgumentException(String.valueOf(step));
	}

	/** The rows of an {@link Axis}. */
	private static final class AxisSource extends DataSource3 {

		private final Axis rows;

		AxisSource(Axis rows) {
			this.rows = rows;
		}

		@Override
		@SuppressWarnings("rawtypes")
		public List<? extends List> getStream() {
			return rows.getGroups();
		}

		@Override
		public List<? extends RequestContext> getColumns() {
			return rows.getItems();
		}
	}
}
