package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

import org.jooq.CreateTableElementListStep;
import org.jooq.DSLContext;
import org.jooq.DataType;
import org.jooq.Table;
import org.jooq.impl.DSL;
import org.jooq.impl.SQLDataType;

import com.quarelia.queryapi.AbstractDialect;

/**
 * The SQL of an engine table that a table loader ({@link AbstractTableLoader}) writes: the table's name, its columns
 * (one per field, in the order of the fields, then the row number column where the loader counts rows), the field
 * each column holds and each column's type.
 */
public class StringArrayFactory {

	/** The name of the column that holds the row numbers. */
	static final String ROW_NUMBER_COLUMN = "row_number";

	private final String[] tableNames;
	private final List<String> columnNames = new ArrayList<String>();
	private final Map<String, String> columnToFieldNames = new LinkedHashMap<String, String>();
	private final List<DataType<?>> types = new ArrayList<DataType<?>>();
	private final String rowNumberColumn;

	private StringArrayFactory(String[] tableNames, String rowNumberColumn) {
		this.tableNames = tableNames;
		this.rowNumberColumn = rowNumberColumn;
	}

	/** The SQL of the table of the given name for the fields: each column named by {@code namer}, typed in the dialect. */
	public static StringArrayFactory create(String[] tableNames, AbstractDialect dialect, List<RequestContext> contexts,
			Function<RequestContext, String> namer, boolean withRowNumber) {
		final StringArrayFactory factory = new StringArrayFactory(tableNames, withRowNumber ? ROW_NUMBER_COLUMN : null);
		for (RequestContext context : contexts) {
			final String column = namer.apply(context);
			factory.columnNames.add(column);
			factory.columnToFieldNames.put(column, context.getName());
			factory.types.add(dialect.dataTypeFor(context.getConnection()));
		}
		if (withRowNumber) {
			factory.columnNames.add(ROW_NUMBER_COLUMN);
			factory.types.add(SQLDataType.BIGINT);
		}
		return factory;
	}

	/** The column name of a field: the field's name. */
	public static String nameOf(RequestContext context) {
		return context.getName();
	}

	public int columnCount() {
		return columnNames.size();
	}

	public List<String> getColumnNames() {
		return columnNames;
	}

	/** For each column that holds a field, the field's name. */
	public Map<String, String> getColumnToFieldNames() {
		return columnToFieldNames;
	}

	public String getRowNumberColumn() {
		return rowNumberColumn;
	}

	public boolean hasRowNumberColumn() {
		return rowNumberColumn != null;
	}

	/** The index of the column that holds the field; -1 where none does. */
	public int columnOf(String fieldName) {
		for (int i = 0; i < columnNames.size(); i++) {
			if (fieldName != null && fieldName.equals(columnToFieldNames.get(columnNames.get(i)))) {
				return i;
			}
		}
		return -1;
	}

	/** The field's column at the index stands in the table under the given name and type (as the table already holds it). */
	public void updateColumn(FieldMeta field, int index, String column, DataType<?> type) {
		if (index < 0) {
			return;
		}
		columnToFieldNames.remove(columnNames.get(index));
		columnNames.set(index, column);
		columnToFieldNames.put(column, field.name);
		types.set(index, type);
	}

	/** The table already holds these columns, in this order: they are the columns written from now on. */
	public void setExistingColumns(List<String> existing) {
		final List<DataType<?>> existingTypes = new ArrayList<DataType<?>>();
		for (String column : existing) {
			final int index = columnNames.indexOf(column);
			existingTypes.add(index < 0 ? SQLDataType.VARCHAR : types.get(index));
		}
		columnNames.clear();
		columnNames.addAll(existing);
		types.clear();
		types.addAll(existingTypes);
	}

	/** The column that holds the field; null where none does. */
	public String toColumnName(String fieldName) {
		final int index = columnOf(fieldName);
		return index < 0 ? null : columnNames.get(index);
	}

	/** The type of the column; null where the table has no such column. */
	public DataType<?> lookupType(String column) {
		final int index = columnNames.indexOf(column);
		return index < 0 ? null : types.get(index);
	}

	/** The field's column stands in the table under a new name and type from now on. */
	public void renameColumn(RequestContext field, String column, String newColumn, DataType<?> newType) {
		final int index = columnNames.indexOf(column);
		if (index >= 0) {
			columnToFieldNames.remove(column);
			columnNames.set(index, newColumn);
			columnToFieldNames.put(newColumn, field.getName());
			types.set(index, newType);
		}
	}

	/** The columns that hold fields, each with its field's name. */
	public Map<String, String> columnNameMap() {
		return columnToFieldNames;
	}

	/** The table's (qualified) name. */
	public org.jooq.Name tableName() {
		return DSL.name(tableNames);
	}

	public Table<?> getTable() {
		return DSL.table(DSL.name(tableNames));
	}

	/** The statement that creates the table. */
	public String buildSql(DSLContext context) {
		CreateTableElementListStep step = context.createTable(getTable());
		for (int i = 0; i < columnNames.size(); i++) {
			step = step.column(DSL.field(DSL.name(columnNames.get(i)), types.get(i)));
		}
		return step.getSQL();
	}
}
