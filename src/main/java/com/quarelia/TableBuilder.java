package com.quarelia;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import com.quarelia.datamodel.FieldType;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.TypeTokens;

/**
 * Builds a table field by field and row by row: the fields are named with their types first, then each row added
 * holds one record's values in the order of the fields (ActionOptions' table of the split values).
 */
public class TableBuilder {

	private FormatSettings settings;

	private final List<String> names = new ArrayList<String>();

	private final List<Class<?>> types = new ArrayList<Class<?>>();

	private final List<List<Object>> columns = new ArrayList<List<Object>>();

	private int rowCount;

	public TableBuilder(FormatSettings settings) {
		this.settings = settings;
	}

	/** Reads and writes the values in the locale given, the builder's other settings kept. */
	public void setLocale(Locale locale) {
		settings = new FormatSettings(locale, settings.timeZone, settings.format);
	}

	/** Adds a field of the given type after the fields added so far; the rows added before have no value in it. */
	public void addField(String name, FieldType type) {
		List<Object> column = new ArrayList<Object>(rowCount);
		for (int i = 0; i < rowCount; i++) {
			column.add(null);
		}
		names.add(name);
		types.add(classOf(type));
		columns.add(column);
	}

	/** Adds a record with the values of the fields, in their order; a field without a value is left empty. */
	public void addRow(Object... values) {
		for (int i = 0; i < columns.size(); i++) {
			columns.get(i).add(values != null && i < values.length ? values[i] : null);
		}
		rowCount++;
	}

	/**
	 * Adds a row of text values (XmlTableLoader's form): while no field has been added, the row names the fields, each
	 * a text field; after that it is a record like the one of addRow(Object...).
	 */
	public void addRow(List<String> values) {
		if (names.isEmpty()) {
			for (String name : values) {
				addField(name, FieldType.TEXT);
			}
			return;
		}
		addRow(values.toArray());
	}

	/** The table of the fields and rows added so far, as search(schema, source) gives it; the source first (OlapQueries). */
	public ChangeSet build(Object source, DefaultValue schema) {
		return search(schema, source);
	}

	/**
	 * The table of the fields and rows added so far, under the builder's settings; the schema and the source that it
	 * was made from are taken as given (null for the default schema and a new table).
	 */
	public ChangeSet search(DefaultValue schema, Object source) {
		return new ChangeSet(names.toArray(new String[names.size()]), types.toArray(new Class<?>[types.size()]),
				columns.toArray(), source, rowCount, schema, settings);
	}

	/** The class of the values of a field of the type, as the type tokens name them. */
	private static Class<?> classOf(FieldType type) {
		switch (type) {
		case INTEGER:
		case LONG:
			return TypeTokens.INTEGER;
		case DOUBLE:
		case NUMBER:
			return TypeTokens.DOUBLE;
		case DATE:
			return TypeTokens.DATE;
		default:
			return TypeTokens.TEXT;
		}
	}
}
