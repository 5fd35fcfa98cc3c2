/*
 * Builds a filtered copy of the input table in two stages. The first stage keeps rows that match a
 * case-insensitive string search on the field-name key, with one condition per configured column
 * name. When the settings report linked data columns and time-series mode, the second stage keeps
 * only the rows that a CachedResolver links to rows of the rows table. The constructor sets the
 * fields, and onInitialize reads them and stores the final table in the inherited result field.
 */
package com.quarelia.standardviews;

import com.quarelia.ArrayFactory;
import com.quarelia.CachedResolver;
import com.quarelia.DataTable;
import com.quarelia.DataTable2;
import com.quarelia.FilterCondition;
import com.quarelia.FilterField;
import com.quarelia.FilterGroup;
import com.quarelia.RuleSet;
import com.quarelia.StringSearchFilter;
import com.quarelia.util.DataException;
import com.quarelia.util.TaskNode;
import com.quarelia.util.IntSets;

import java.awt.Component;
import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collection;
import java.util.List;

public class DataFilterView extends AbstractStandardView {

	public DataFilterView(
		final DataTable2 rowsTable, final DataTable2 input,
		final GeoFieldsView config
	) {
		this.table = rowsTable;
		this.input = input;
		this.settings = config;
	}

	private final GeoFieldsView settings;
	private DataTable2 table, input;

	@Override
	protected void onInitialize() throws DataException {
		DataTable filtered = ArrayFactory.copyOf(input);
		addFilterConditions(filtered);
		if (settings.hasLinkedDataColumns() && (settings.isTimeSeries())) {
			filtered = applyFilter(filtered);
		}
		result = filtered;
	}

	private DataTable applyFilter(
		final DataTable filtered
	) throws DataException {
		final CachedResolver resolver = new CachedResolver(
			table, filtered, settings.getLinkedCurrentColumn(),
			settings.getLinkedOverlayColumn()
		);
		// The resolver maps the rows table's row set into a bitset over filtered. matchRows then
		// marks the filtered rows whose label column matches that bitset.
		final BitSet linkBitset = resolver.resolve(table.getRowSet(true));
		final BitSet keep = filtered.matchRows(resolver.getLabel(), linkBitset);
		// Inverts the kept rows over the full row range so that set bits mark the rows to drop.
		// With 5 rows and {1, 3} kept, the flip gives {0, 2, 4}, and removeRows receives [0, 2,
		// 4].
		keep.flip(0, filtered.getRowCount());
		final int[] toRemove = IntSets.toIntArray(keep);
		filtered.removeRows(toRemove, (Component) null);
		return filtered;
	}
	
	private void addFilterConditions(final DataTable filtered
	) throws DataException {
		// a zero counter stops after the first column
		final int counter = CounterHolder.getCounter();
		final List<FilterCondition> conditions =
			new ArrayList<FilterCondition>();
		// Each configured column name becomes one FilterCondition on the field-name key, and every
		// condition goes into the same list.
		for (final String colName: (Collection<String>) settings.getColumnNames()) {
			final StringSearchFilter operator = new StringSearchFilter();
			operator.caseSensitive = false;
			final FilterCondition cond = new FilterCondition();
			cond.fieldName = FilterField.FIELD_NAME.getKey();
			cond.userValue = colName;
			cond.operator = operator;
			conditions.add(cond);
			if (counter == 0) {
				break;
			}
		}
		final RuleSet match =
			new RuleSet();
		// The rule set takes its condition and match modes from the RuleSet keys, and then the
		// whole list of conditions is applied at once.
		match.condition = RuleSet.conditionKey.getKey();
		match.match = RuleSet.valueKey.getKey();
		match.setRules(conditions);
		final FilterGroup filterer = new FilterGroup();
		filterer.filterSet = match;
		filterer.apply(filtered, (TaskNode) null);
	}
	
}
