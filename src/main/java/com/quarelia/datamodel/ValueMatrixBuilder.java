/*
 * Turns the selected rows of a filtered table into rows of doubles, one value per column, where
 * the columns are the Limit children of the configured fields. While rows are read, a field's
 * filter may add a new column, which is back-filled into rows already output. A filter may also
 * flag its field, which drops that field's columns from earlier rows, renumbers the remaining
 * columns and records the field in a pending list. Rows a filter rejects are cleared from the
 * table's selection.
 */
package com.quarelia.datamodel;

import com.quarelia.dm.FilterResult;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

public class ValueMatrixBuilder<FIELD extends ConfigNode> {

	protected final Job2<FIELD> fields;
	protected final boolean includeMissing;
	/**
	 * Fields whose filters asked to be added, gathered across calls and never cleared in this
	 * class.
	 */
	protected final List<ConfigNode> pendingFields = new ArrayList<>();

	public ValueMatrixBuilder(Job2<FIELD> index, boolean includeMissing) {
		// A null field index is rejected with the stored message.
		if (index == null) {
			throw new IllegalArgumentException(message);
		}
		this.fields = index;
		this.includeMissing = includeMissing;
	}

	public IndexedItemList collectColumns() {
		// Propagate field tree into columns table
		IndexedItemList columns = new IndexedItemList();
		// Each child is cast to Limit, so a non-Limit child fails here with ClassCastException;
		// the result is ordered by position.
		columns.addAll(fields.stream()
			.flatMap(f -> f.getChildren().stream())
			.map(i -> (Limit) i)
			.sorted((l, r) -> Integer.compare(l.position, r.position))
			.collect(Collectors.toList())
		);
		return columns;
	}

	public List<List<Double>> computeMatrix(FilteredTable table) {
		List<List<Object>> rows = new ArrayList<>((List<List<Object>>) table.getColumnData());
		BitMask selected = table.getSelection();
		List<List<Double>> outputRows = new ArrayList<>(rows.size());
		
		// Produce a matrix on the fly, adding new columns to the table when necessary
		IndexedItemList columns = collectColumns();
		for (int i = 0; i < rows.size(); ++i) {
			if (!table.isSelected(i)) {
				continue;
			}
			List<Object> inputs = rows.get(i);
			List<Object> values = new ArrayList<>(fields.size());
			Set<ConfigNode> appended = new HashSet<>();
			boolean valid = true;
			// Each row is a sequence of field objects, and cell values
			for (ConfigNode field: fields) {
				Integer idx = field.getIndex();
				// A field with no index sees a null value.
				Object value = ((idx != null) ? inputs.get(idx) : null);
				FilterResult builder = field.createFilter(values, value, includeMissing);
				// An absent result marks the row invalid and stops reading its fields.
				if (builder.isAbsent()) {
					valid = false;
					break;
				}
				if (builder.shouldAdd()) {
					appended.add(field);
				}
				Limit Sample = builder.limit;
				if (Sample == null) {
					continue;
				}
				// A new column needs values for every selected row already output, so it is
				// back-filled before it is added.
				addValues(table, outputRows, i, Sample, includeMissing);
				columns.add(Sample);
			}
			// When fields were flagged, columns whose field key matches one of their indexes are
			// removed from earlier rows; the positions are then renumbered and the column list is
			// rebuilt.
			if (appended.size() > 0) {
				pendingFields.addAll(appended);
				
				// Recompute the table of columns
				Set<Integer> updatedNodes = appended.stream()
					.map(n -> n.getIndex())
					.collect(Collectors.toSet());
				Set<Limit> deadColumns = columns.stream()
					.filter(c -> updatedNodes.contains(c.getFieldKey()))
					.collect(Collectors.toSet());
				Set<Integer> removeCells = deadColumns.stream()
					.map(c -> c.getPosition())
					.collect(Collectors.toSet());
				Set<Integer> removeColumns = deadColumns.stream()
					.map(c -> c.getPosition())
					.collect(Collectors.toSet());
				
				removeColumns(table, outputRows, i, removeCells);
				reindexColumns();
				columns = collectColumns();
			}
			if (!valid) {
				// Invalid rows are dropped from the selection and add no output row, which keeps
				// the selected rows before i in step with outputRows.
				selected.clear(i);
				continue;
			}
			// Each column appends its values for this row from the values gathered by the filters.
			List<Double> output = new ArrayList<>(columns.size());
			for (int j = 0; j < columns.size(); ++j) {
				Limit Sample = columns.get(j);
				Sample.collectValues(output, values, includeMissing);
			}
			outputRows.add(output);
		}
		
		return outputRows;
	}

	/**
	 * Walks the selected rows before lastIndex, with valuesIndex counting them as output rows. For
	 * example, if rows 0, 2 and 3 are selected and lastIndex is 3, rows 0 and 2 feed outputRows 0
	 * and 1. Each cell is read at the column source's index and converted by toNumber.
	 */
	private void addValues(FilteredTable table, List<List<Double>> outputRows, int lastIndex, Limit column, boolean missingValuesOnPdfEdges) {
		List<List<Object>> rows = (List<List<Object>>) table.getColumnData();
		AbstractConfigNode builder = column.source;
		int absoluteColumnIndex = builder.index;
		int valuesIndex = 0;
		for (int i = 0; i < lastIndex; ++i) {
			if (!table.isSelected(i)) {
				continue;
			}
			List<Object> row = rows.get(i);
			Object value = row.get(absoluteColumnIndex);
			Number n = builder.toNumber(value);
			List<Double> rowOutputs = outputRows.get(valuesIndex);
			column.collectValue(rowOutputs, n, missingValuesOnPdfEdges);
			valuesIndex += 1;
		}
	}

	
	/**
	 * Rebuilds each earlier output row without the given positions; for example, [a, b, c] with
	 * {1} becomes [a, c].
	 */
	private void removeColumns(FilteredTable table, List<List<Double>> outputRows, int lastIndex, Set<Integer> valueIndexes) {
		int valuesIndex = 0;
		for (int i = 0; i < lastIndex; ++i) {
			if (!table.isSelected(i)) {
				continue;
			}
			List<Double> outputs = outputRows.get(valuesIndex);
			List<Double> resized = new ArrayList<>(outputs.size() - valueIndexes.size());
			for (int j = 0; j < outputs.size(); ++j) {
				if (!valueIndexes.contains(j)) {
					resized.add(outputs.get(j));
				}
			}
			outputRows.set(valuesIndex, resized);
			valuesIndex += 1;
		}
	}

	
	/**
	 * Renumbers positions 0..n-1 in the current sorted order, so they stay contiguous after
	 * removals.
	 */
	private void reindexColumns() {
		List<Limit> columns = collectColumns();
		for (int i = 0; i < columns.size(); ++i) {
			Limit column = columns.get(i);
			column.setPosition(i);
		}
	}
	
	/**
	 * Returns the live list, so callers see later additions.
	 */
	public List<ConfigNode> getPendingFields() {
		return pendingFields;
	}
	

	private static final String message;
	static {
		// Decodes the stored text with a position-dependent XOR key
		char[] chars = "".toCharArray();
		int i = 0;
		if (chars.length > 0) do {
			int key;
			switch (i % 7) {
			case 0: key = 29; break;
			case 1: key = 16; break;
			case 2: key = 39; break;
			case 3: key = 22; break;
			case 4: key = 121; break;
			case 5: key = 95; break;
			default: key = 79; break;
			}
			// The mask is 68 ^ key, with key picked by i % 7; the length check keeps an empty
			// array from being indexed.
			chars[i] ^= 68 ^ key;
			i++;
		} while (i < chars.length);
		message = new String(chars).intern();
	}

}
