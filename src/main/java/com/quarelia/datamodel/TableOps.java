package com.quarelia.datamodel;

import com.google.common.collect.ImmutableList;
import com.quarelia.FieldMeta;
import com.quarelia.bean.restapi.DataType2;
import com.quarelia.util.ContextException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Operations on the fields and values of a {@link DataTable}. A table holds its values record by
 * record; the fields are described by {@link FormattedColumn}s that know their index in a record.
 */
public final class TableOps {

	private TableOps() {
	}

	/** Describes each field of the list by its index. */
	public static ImmutableList<FormattedColumn> toColumns(List<FieldMeta> columns) {
		final ImmutableList.Builder<FormattedColumn> result = ImmutableList.builder();
		for (int i = 0; i < columns.size(); i++) {
			result.add(new FormattedColumn(i, columns.get(i)));
		}
		return result.build();
	}

	/** Throws IllegalStateException where two fields share a name. */
	public static void checkUniqueNames(List<FieldMeta> columns) {
		final Set<String> names = new HashSet<>();
		for (FieldMeta column : columns) {
			if (!names.add(column.name)) {
				throw new IllegalStateException(column.name);
			}
		}
	}

	/**
	 * Returns the columns of the given names, in that order, or all columns when the names are
	 * null. A name that no column has gets a new column of the first of the missing data types, at
	 * index -1; without such a type it is an error.
	 */
	public static List<FormattedColumn> selectColumns(List<FormattedColumn> columns, Collection<String> namesOrNull, DataType2... missingDataTypes) throws ContextException {
		if (namesOrNull == null) {
			return new ArrayList<>(columns);
		}
		final List<FormattedColumn> result = new ArrayList<>(namesOrNull.size());
		for (String name : namesOrNull) {
			FormattedColumn found = find(columns, name, false);
			if (found == null) {
				if (missingDataTypes == null || missingDataTypes.length == 0) {
					throw new ContextException(name);
				}
				found = new FormattedColumn(-1, new FieldMeta(name, missingDataTypes[0], null));
			}
			result.add(found);
		}
		return result;
	}

	/** Returns the column of the given name; it is an error when there is none. */
	public static FormattedColumn findColumn(List<FormattedColumn> columns, String name, boolean caseInsensitive) throws ContextException {
		final FormattedColumn found = find(columns, name, caseInsensitive);
		if (found == null) {
			throw new ContextException(name);
		}
		return found;
	}

	private static FormattedColumn find(List<FormattedColumn> columns, String name, boolean caseInsensitive) {
		for (FormattedColumn column : columns) {
			final String columnName = column.getName();
			if (columnName == null ? name == null
					: caseInsensitive ? name != null && columnName.toLowerCase(Locale.ROOT).equals(name.toLowerCase(Locale.ROOT))
					: columnName.equals(name)) {
				return column;
			}
		}
		return null;
	}

	/**
	 * Returns a table of the fields of the given names, in that order, or the table itself when the
	 * names are null. A field that the table lacks is added with null values, typed by the first
	 * of the missing data types.
	 */
	public static DataTable projectColumns(DataTable table, List<String> namesOrNull, DataType2... missingDataTypes) {
		if (namesOrNull == null) {
			return table;
		}
		final List<FormattedColumn> selected;
		try {
			selected = selectColumns(table.getRows(), namesOrNull, missingDataTypes);
		} catch (ContextException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
		final List<FieldMeta> fields = new ArrayList<>(selected.size());
		for (FormattedColumn column : selected) {
			fields.add(column.getSpec());
		}
		final List<List<Object>> records = new ArrayList<>(table.getColumnCount());
		for (List<?> record : table.getColumnData()) {
			final List<Object> projected = new ArrayList<>(selected.size());
			for (FormattedColumn column : selected) {
				projected.add(column.columnIndex < 0 ? null : record.get(column.columnIndex));
			}
			records.add(projected);
		}
		return new DataTable(fields, records);
	}

	/** Returns the values turned round: the i-th list holds the i-th value of every given list. */
	public static List<? extends List> transpose(List<? extends List> values) {
		int width = 0;
		for (List<?> line : values) {
			width = Math.max(width, line.size());
		}
		final List<List<Object>> result = new ArrayList<>(width);
		for (int i = 0; i < width; i++) {
			final List<Object> turned = new ArrayList<>(values.size());
			for (List<?> line : values) {
				turned.add(i < line.size() ? line.get(i) : null);
			}
			result.add(turned);
		}
		return result;
	}
}
