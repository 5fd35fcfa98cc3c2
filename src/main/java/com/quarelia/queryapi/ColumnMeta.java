package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The fields of a query result and, for each field name, the SQL columns that hold it.
 */
public class ColumnMeta {

	private static String[] defaultNames;

	private final FieldList fields;
	private final Map<String, List<ColumnDef>> columns;

	public ColumnMeta(FieldList fields, Map<String, List<ColumnDef>> columns) {
		this.fields = fields;
		this.columns = columns;
	}

	/** The given fields over the same columns as the input: a step that adds no columns passes these on. */
	public static ColumnMeta of(ColumnMeta input, FieldList fields) {
		return new ColumnMeta(fields, input.columns);
	}

	/** A new map from field name to its columns, in the order the fields are put. */
	public static Map<String, List<ColumnDef>> newMap() {
		return new LinkedHashMap<>();
	}

	static String[] defaultNames() {
		return defaultNames;
	}

	static void setDefaultNames(String[] names) {
		defaultNames = names;
	}

	public FieldList getFields() {
		return fields;
	}

	/** The field of that name (see {@link FieldList#require(String)}). */
	public Column2 resolve(String fieldName) {
		return fields.require(fieldName);
	}

	/** The columns of the field, or null when the field has none here. */
	public List<ColumnDef> getColumns(String fieldName) {
		return columns.get(fieldName);
	}

	/** The one column of the field. */
	public ColumnDef getColumn(String fieldName) {
		List<ColumnDef> list = getColumns(fieldName);
		if (list == null || list.size() != 1)
			throw new IllegalStateException(fieldName);
		return list.get(0);
	}

	/** The name under which the field stands here. */
	public String outputColumnName(String inputField) {
		return fields.require(inputField).getName();
	}

	/** The one column of the input field. */
	public ColumnDef columnForInput(String inputField) {
		return getColumn(outputColumnName(inputField));
	}

	/** The SQL name of the field's column. */
	public String alias(String fieldName) {
		return getColumn(fieldName).getName();
	}

	/** The SQL names of the field's columns. */
	public List<String> namesFor(String fieldName) {
		List<String> names = new ArrayList<>();
		for (ColumnDef column : getColumns(fieldName))
			names.add(column.getName());
		return names;
	}
}
