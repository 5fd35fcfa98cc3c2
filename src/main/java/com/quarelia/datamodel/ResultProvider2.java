package com.quarelia.datamodel;

import com.quarelia.RequestContext;
import com.quarelia.util.FormatSettings;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

/**
 * A block that resolves to a {@link StatisticalDataSet} and exposes its linking metadata.
 *
 * @param <RESULT> the concrete {@link StatisticalDataSet} type this block resolves to
 */
public interface ResultProvider2<RESULT extends StatisticalDataSet>
		extends Resolver<RESULT>, Converter, TypedSource, ItemProvider, ProviderFeature, Toggleable, ItemSource
{
	/**
	 * Returns the {@link LinkType} describing how this block is linked.
	 *
	 * @return the linking-metadata descriptor for this block
	 */
	LinkType getMetadata();

	/**
	 * Whether the fitted model has an intercept term among its coefficients (see {@link ModelStats#getCoefficientCount()}).
	 *
	 * @return true where the model was fitted with an intercept
	 */
	boolean hasIntercept();

	/**
	 * Why the block refused its last input ({@link Resolver#accept(ModelInput)} answered false).
	 *
	 * @return the failure of the last input; null where it was taken
	 */
	FailureInfo getFailure();

	/**
	 * Returns the columns of the block's report table of the given index ({@link #listItems(int)}).
	 *
	 * @param index the index of the table, as {@link #open(int, FormatSettings)} takes it
	 * @return the table's columns, each with the kind of its values
	 */
	default TableColumns getColumns(int index)
	{
		return new TableColumns(listItems(index));
	}

	/**
	 * Reads the block's report table of the given index in the locale of a request: its rows, each value in the kind of
	 * its column ({@link #getColumns(int)}: a statistic as a Double, text as a String).
	 *
	 * @param index the index of the table
	 * @param context the request, whose locale formats the table
	 * @return the table's columns and rows
	 */
	@SuppressWarnings("unchecked")
	default TableData query(int index, RequestContext context)
	{
		final TableColumns columns = getColumns(index);
		final DataTable table = open(index, FormatSettings.of(context.locale, TimeZone.getDefault()));
		final List<List<Object>> rows = new ArrayList<>();
		for (final List<Object> record : (List<List<Object>>) table.getRecords()) {
			final List<Object> row = new ArrayList<>(record);
			for (int i = 0; i < row.size() && i < columns.size(); i++) {
				final Object value = row.get(i);
				if (value instanceof Number && columns.get(i).dataType == CellType.STATISTIC)
					row.set(i, ((Number) value).doubleValue());
				else if (value != null && columns.get(i).dataType == CellType.STRING)
					row.set(i, String.valueOf(value));
			}
			rows.add(row);
		}
		return new TableData(listItems(index), rows);
	}

	/**
	 * Returns the links of this block: the {@link LinkSet} among its items.
	 *
	 * @return the block's links; null where it has none
	 */
	default LinkSet getLinks()
	{
		for (final ResultSource2 item : getItems()) {
			if (item instanceof LinkSet) {
				return (LinkSet) item;
			}
		}
		return null;
	}
}
