package com.quarelia;

import java.awt.Component;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import com.quarelia.bean.Bean;
import com.quarelia.dm._legacy.BlockBlueprint;
import com.quarelia.util.LabelStyle;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

/**
 * A table of data held column by column. Each column is an array: long[] for
 * integer and date columns (Long.MIN_VALUE marks an empty cell, dates are held
 * as milliseconds), double[] for number columns (NaN marks an empty cell), and
 * an Object[] for all others (null marks an empty cell).
 */
public class DataTable extends DataTable2 implements ChangeSetProvider, DataSource3 {

	/** The colour that values are drawn in where no appearance gives one: black, as ColorUtil blends with by default. */
	public static final java.awt.Color defaultColor = java.awt.Color.BLACK;

	private final List<String> names = new ArrayList<String>();
	private final List<Class<?>> types = new ArrayList<Class<?>>();
	private final List<Object> columns = new ArrayList<Object>();
	/** The preference type and format pattern of each column (see {@link #getColumnMeta(int)}). */
	private final List<ColumnMeta> metas = new ArrayList<ColumnMeta>();
	private int rowCount;
	private DefaultValue schema;
	private Object settings;
	private boolean sealed;
	/** The numbers of changes made to the records and to the fields of the table so far. */
	private int recordChangeCount;
	private int fieldChangeCount;
	private Locale locale = Locale.getDefault();
	private FieldValue source;
	/** The decimal and grouping separators of each column's numbers in the text it was read from (see {@link #setNames}). */
	private char[][] numberSeparators;
	private final Set<BlockBlueprint> blocks = new LinkedHashSet<BlockBlueprint>();
	/** The state of the table's actions: the handler that is current for it (an update controller, ...) and its listeners. */
	public final StateManager changeNotifier = new StateManager(this);
	private static Bean[] liveBeans;
	/** The checksum value kept for the table, and the version of the table it was taken at (see {@link #setSort}). */
	private ValueBase<?> sortKey;
	private DataVersion sortOrder;
	/** The edits made to the table, which can be undone and redone. */
	private final ConnectionSession viewState = new ConnectionSession();
	private final Status status = new Status();
	private final TextFilter textFilter = new TextFilter();
	/** How the table is to be written out (FormulaPreservationStep marks a spreadsheet output). */
	private final TableOutputOptions outputOptions = new TableOutputOptions();
	/** The task node of the table's current work (none until set). */
	private TaskNode task;
	/** The option values of the table's columns. */
	private final ColumnRegistry columnRegistry = new ColumnRegistry();

	/** The state of the table's actions ({@link #changeNotifier}). */
	public StateManager getState() {
		return changeNotifier;
	}

	/** Runs the task on the table's data (the work of an action on the table, as BlockTypes' routines), in the caller's thread. */
	public <E extends Exception> void addTask(com.quarelia.util.VoidTask<E> task) throws E {
		task.run();
	}

	/** The task node of the table's current work (null when none is set). */
	public TaskNode getTask() {
		return task;
	}

	public void setTask(TaskNode task) {
		this.task = task;
	}

	/** The option values of the table's columns, by column key. */
	public ColumnRegistry getColumnRegistry() {
		return columnRegistry;
	}

	/** The marker that ErrorLogMenu reads before it restyles its item (null in normal operation). */
	public static Bean[] getLiveBeans() {
		return liveBeans;
	}

	public DataTable() {
		this.schema = new DefaultValue(new ValueOwner(this));
	}

	/** A table of the columns, with no schema (see {@link #DataTable(String[], Class[], Object[], int, DefaultValue, Object)}). */
	public DataTable(String[] names, Class<?>[] types, Object[] columns, int rowCount, Object settings) {
		this(names, types, columns, rowCount, (DefaultValue) null, settings);
	}

	public DataTable(String[] names, Class<?>[] types, Object[] columns, int rowCount, DefaultValue schema, Object settings) {
		this(names, types, columns, rowCount, schema, false, settings);
	}

	/**
	 * As {@link #DataTable(String[], Class[], Object[], int, DefaultValue, Object)}, with the schema before the row count;
	 * given a FieldValue there instead, that is the input the table was read from (its source; DataTableLoader).
	 */
	public DataTable(String[] names, Class<?>[] types, Object[] columns, Object schemaOrInput, int rowCount, Object settings) {
		this(names, types, columns, rowCount, schemaOrInput instanceof DefaultValue ? (DefaultValue) schemaOrInput : null, false, settings);
		if (schemaOrInput instanceof FieldValue && !(schemaOrInput instanceof DefaultValue)) {
			setSource((FieldValue) schemaOrInput);
		}
	}

	public DataTable(String[] names, Class<?>[] types, Object[] columns, int rowCount, DefaultValue schema, boolean sealed, Object settings) {
		if (names.length != types.length || names.length != columns.length) {
			throw new IllegalArgumentException(names.length + " names, " + types.length + " types, " + columns.length + " columns");
		}
		for (int i = 0; i < names.length; i++) {
			this.names.add(names[i]);
			this.types.add(types[i]);
			this.columns.add(toColumn(types[i], columns[i], rowCount));
			this.metas.add(new ColumnMeta());
		}
		this.rowCount = rowCount;
		this.schema = schema == null ? new DefaultValue(new ValueOwner(this)) : schema;
		this.sealed = sealed;
		this.settings = settings;
	}

	/**
	 * A table of the given columns as the value lists gathered them (ParameterBinder): a StringList, DoubleVector,
	 * LongArrayList or DateList per column, or an array; the shortest column gives the number of rows. The scales
	 * (may be null) give the number of decimal places that each number column is formatted with; a negative scale
	 * leaves the column's format as it is.
	 */
	public DataTable(String[] names, Object[] columns, int[] scales, Object settings) {
		this(names, columnTypes(columns), columnArrays(columns), rowCountOf(columnArrays(columns)), null, settings);
		for (int i = 0; scales != null && i < scales.length && i < metas.size(); i++) {
			if (scales[i] >= 0 && types.get(i) == TypeTokens.DOUBLE) {
				final StringBuilder pattern = new StringBuilder("0");
				for (int d = 0; d < scales[i]; d++) {
					pattern.append(d == 0 ? ".0" : "0");
				}
				metas.set(i, new ColumnMeta(null, pattern.toString()));
			}
		}
	}

	/** As {@link #DataTable(String[], Object[], int[], Object)}, read from the given input (the table's source). */
	public DataTable(String[] names, Object[] columns, FieldValue input, int[] scales, Object settings) {
		this(names, columns, scales, settings);
		setSource(input);
	}

	/** The type of the values of each column (see {@link #DataTable(String[], Object[], int[], Object)}). */
	private static Class<?>[] columnTypes(Object[] columns) {
		final Class<?>[] types = new Class<?>[columns.length];
		for (int i = 0; i < columns.length; i++) {
			final Object column = columns[i];
			if (column instanceof com.quarelia.util.DoubleVector || column instanceof double[]) {
				types[i] = TypeTokens.DOUBLE;
			} else if (column instanceof com.quarelia.util.LongArrayList || column instanceof long[]) {
				types[i] = TypeTokens.INTEGER;
			} else if (column instanceof com.quarelia.util.DateList || column instanceof Date[]) {
				types[i] = TypeTokens.DATE;
			} else {
				types[i] = TypeTokens.STRING;
			}
		}
		return types;
	}

	/** The values of each column as an array. */
	private static Object[] columnArrays(Object[] columns) {
		final Object[] arrays = new Object[columns.length];
		for (int i = 0; i < columns.length; i++) {
			final Object column = columns[i];
			if (column instanceof com.quarelia.util.DoubleVector) {
				arrays[i] = ((com.quarelia.util.DoubleVector) column).toArray();
			} else if (column instanceof com.quarelia.util.LongArrayList) {
				arrays[i] = ((com.quarelia.util.LongArrayList) column).toArray();
			} else if (column instanceof com.quarelia.util.DateList) {
				arrays[i] = ((com.quarelia.util.DateList) column).copyArray();
			} else if (column instanceof StringList) {
				arrays[i] = ((StringList) column).toArray();
			} else {
				arrays[i] = column;
			}
		}
		return arrays;
	}

	private static int rowCountOf(Object[] arrays) {
		int rows = arrays.length == 0 ? 0 : Integer.MAX_VALUE;
		for (final Object array : arrays) {
			rows = Math.min(rows, array == null ? 0 : array instanceof List ? ((List<?>) array).size() : Array.getLength(array));
		}
		return rows;
	}

	// --- ChangeSetProvider

	/** The table as the source of an input table: it is loaded already, so it gives itself. */
	@Override
	public DataTable load(TaskNode task) {
		return this;
	}

	/**
	 * The table as a change set (a table is the reader, loader and writer of a LoadableSpec): a change set opens as
	 * itself, any other table as a change set over its fields and records.
	 */
	@Override
	public ChangeSet open(TaskNode task) throws ActionException {
		if (this instanceof ChangeSet) {
			return (ChangeSet) this;
		}
		return new ChangeSet(names.toArray(new String[0]), types.toArray(new Class<?>[0]), columns.toArray(), rowCount, schema, settings);
	}

	/**
	 * This table read under the given format settings (ModelFileLoader, as a preview's table is): the same
	 * columns and rows, with the settings in place of this table's.
	 */
	public DataTable toDataTable(com.quarelia.util.FormatSettings settings) {
		final DataTable copy = subTable(0, rowCount);
		copy.settings = settings;
		return copy;
	}

	// --- DataTable2

	@Override
	public int getColumnCount() {
		return names.size();
	}

	@Override
	public int getRowCount() {
		return rowCount;
	}

	@Override
	public String getColumnName(int column) {
		return names.get(column);
	}

	@Override
	public Class<?> getColumnType(int column) {
		return types.get(column);
	}

	@Override
	public Object getValue(int column, int row) {
		if (row < 0 || row >= rowCount) {
			throw new IndexOutOfBoundsException("row " + row + " of " + rowCount);
		}
		final Object data = columns.get(column);
		if (data instanceof long[]) {
			final long v = ((long[]) data)[row];
			if (v == Long.MIN_VALUE) {
				return null;
			}
			return types.get(column) == TypeTokens.DATE ? (Object) new Date(v) : (Object) Long.valueOf(v);
		}
		if (data instanceof double[]) {
			final double v = ((double[]) data)[row];
			return Double.isNaN(v) ? null : Double.valueOf(v);
		}
		return ((Object[]) data)[row];
	}

	// --- the table as a whole

	/**
	 * The default values and preferences of the fields of this table.
	 */
	public DefaultValue getSchema() {
		return schema;
	}

	/** The name of the field at the index within this table's schema, under which the schema keeps its option values. */
	public QualifiedName getFieldRef(int column) {
		return new QualifiedName(getSchema(), getFieldName(column));
	}

	/** The names that a new variable may not take: the reserved names of the table, its columns' (see getReservedName). */
	public java.util.List<String> getReservedNames() {
		final java.util.List<String> names = new java.util.ArrayList<String>();
		for (int i = 0; i < getReservedCount(); i++) {
			names.add(getReservedName(i));
		}
		return names;
	}

	/** Whether the table's changes are applied strictly: a table keeps no mode of its own, so the application's strict setting. */
	public boolean isStrict() {
		return Settings3.strict.isStrict();
	}

	@Override
	public DefaultValue getDefaultValue() {
		return schema;
	}

	@Override
	public int getRecordChangeCount() {
		return recordChangeCount;
	}

	@Override
	public int getFieldChangeCount() {
		return fieldChangeCount;
	}

	/** The settings that the table was loaded under, which a table made from it carries on: its import settings. */
	@Override
	public Object getTableMetadata() {
		return getImportSettings();
	}

	/** The settings the table was loaded under (its import settings; see {@link #applySettings(Object)}). */
	public Object getImportSettings() {
		return settings;
	}

	/** Sets the settings the table was loaded under (its import settings; see {@link #getImportSettings()}), which the tables made from it carry on. */
	public void applySettings(Object settings) {
		this.settings = settings;
	}

	public boolean isSealed() {
		return sealed;
	}

	/** The table's values can be written until it is sealed. */
	@Override
	public boolean isEditable() {
		return !sealed;
	}

	public void seal() {
		sealed = true;
	}

	/**
	 * Whether the given number of columns can be added to the table: it then stays within the column limit of
	 * this build ({@link FeatureFlags#getMaxColumns()}).
	 */
	public boolean isColumnOffsetValid(int count) {
		return (long) getColumnCount() + count <= FeatureFlags.getMaxColumns();
	}

	/**
	 * The definition that this table was loaded from.
	 */
	public void setSource(FieldValue source) {
		this.source = source;
	}

	public FieldValue getFormat() {
		return source;
	}

	/** Lets the handler hear of the changes of this table, as {@link #addListener(Object)} (pub.ItemListPanel, once its rows are built). */
	public void bindTo(ChangeHandler handler) {
		addListener(handler);
	}

	/**
	 * Stops the handler hearing of the changes of this table, as {@link #removeListener(Object)} (pub.ItemListPanel lets
	 * go of the table before it builds its rows again and when it closes).
	 */
	public void validateValue(ChangeHandler handler) {
		removeListener(handler);
	}

	/**
	 * Keeps, for each column, the decimal and the grouping separator that its numbers were written with in the text
	 * that the table was read from (TextTableParser, ColumnSet); each column keeps the pair as one set of separators,
	 * in whichever order the reader hands the two arrays in.
	 */
	public void setNames(char[] separators, char[] otherSeparators) {
		numberSeparators = new char[names.size()][];
		for (int i = 0; i < numberSeparators.length; i++) {
			numberSeparators[i] = new char[] { i < separators.length ? separators[i] : 0,
					i < otherSeparators.length ? otherSeparators[i] : 0 };
		}
	}

	/**
	 * The data model kept with this table: the stored model of its source, else the one that the document of the
	 * table's editor loaded (see {@link com.quarelia.dm._legacy.ModelRegistry}), or null when neither keeps a model
	 * (the store then starts an empty one).
	 */
	public com.quarelia.dm._legacy.DataModel syncWithLocation() {
		if (source instanceof com.quarelia.dm._legacy.StoredModelValue) {
			return ((com.quarelia.dm._legacy.StoredModelValue) source).storedModel;
		}
		final com.quarelia.dm._legacy.StoredModelValue loaded = com.quarelia.dm._legacy.ModelRegistry.get(getHostView());
		return loaded == null ? null : loaded.storedModel;
	}

	/** The state of the table's data, which a loader marks when what it fetched is not valid. */
	public Status getStatus() {
		return status;
	}

	/** Whether a table's data is valid (it is, until marked otherwise) and whether its load failed. */
	public static final class Status {
		private boolean valid = true;
		private boolean failed;

		public boolean isValid() {
			return valid;
		}

		public void setValid(boolean valid) {
			this.valid = valid;
		}

		public void setFailed(boolean failed) {
			this.failed = failed;
		}
	}

	/** The table's text filter, which QueryResultFactory turns off before it drops the columns a query did not select. */
	public TextFilter getTextFilter() {
		return textFilter;
	}

	/** How the table is to be written out. */
	public TableOutputOptions getOutputOptions() {
		return outputOptions;
	}

	/** Whether the table's text filter is on (it is, until turned off). */
	public static final class TextFilter {
		private boolean active = true;

		public void setActive(boolean active) {
			this.active = active;
		}
	}

	/** Keeps the table's checksum value and the version of the table it was taken at. */
	public void setSort(ValueBase<?> key, DataVersion order) {
		this.sortKey = key;
		this.sortOrder = order;
	}

	/** The checksum value kept by {@link #setSort}, or null. */
	public ValueBase<?> getSortKey() {
		return sortKey;
	}

	/** The version of the table the kept checksum value was taken at, or null. */
	public DataVersion getSortOrder() {
		return sortOrder;
	}

	/**
	 * Makes the row (-1: none) the table's current one where the flag allows it; the workspace passes whether its
	 * index may be set now (SubsetSelectionNode's update mode).
	 */
	public void setSelectedRow(int row, boolean enable) {
		if (enable) {
			setCurrentIndex(row);
		}
	}

	/** Closes the table once its user is done with it: the table is disposed (as ChangeSet's close). */
	public void close() {
		dispose();
	}

	/** Records the definition that the table was loaded from, as {@link #setSource} does (ModelErrors, ReportProducer; as ChangeSet's). */
	public void setFormat(FieldValue definition) {
		setSource(definition);
	}

	/** As {@link #setFormat(FieldValue)} for an option: a field value option is the definition; any other, or none, leaves the table without one. */
	public void setFormat(ActionOption option) {
		setFormat(option instanceof FieldValue ? (FieldValue) option : (FieldValue) null);
	}

	/** Records the definition that the table's data now comes from, as {@link #setSource} does (ContextBinding). */
	public void applyChangeRecord(FieldValue source) {
		setSource(source);
	}

	/**
	 * Make the table ready to be read by blocks: from now on its data stays
	 * as it is, so that their fingerprints of it hold.
	 */
	public void prepare() {
		seal();
	}

	/**
	 * Record a block that reads this table.
	 */
	public void registerBlock(BlockBlueprint block) {
		synchronized (blocks) {
			blocks.add(block);
		}
	}

	/**
	 * Record a managed field (named expression) of this table.
	 */
	public void addDescriptor(com.quarelia.datamodel.Descriptor descriptor) {
		getFieldRegistry().add(descriptor);
	}

	/**
	 * The managed fields (named expressions) of this table, in the order they
	 * were added; FormulaXml writes them as the formula's constants.
	 */
	public java.util.Collection<com.quarelia.datamodel.Descriptor> getConstants() {
		return getFieldRegistry().getAll();
	}

	/**
	 * Copies the named field of another table into this one under the output
	 * name (added where this table has no field of that name): its values,
	 * type, sort order and format pattern. A source without the field copies nothing.
	 */
	public void copyField(DataTable source, String fieldName, String outputName) {
		final int from = source.indexOf(fieldName);
		if (from < 0) {
			return;
		}
		final Class<?> type = source.getType(from);
		if (indexOf(outputName) < 0) {
			addColumn(outputName, type, null, null);
		}
		final ColumnMeta meta = source.getColumnMeta(from);
		setColumnData(indexOf(outputName), source.getColumnValues(from), type, meta.getSortOrder(), meta.getFormatPattern(), null);
	}

	/** The node of the named field that a mapping reads (see {@link #findField(String)}), or null where there is none. */
	public AbstractNode findSource(String name) {
		return findField(name);
	}

	/** The saved states of the variables of the table's formula project (see {@link #getQueryParameter(String)}). */
	public ArrayList<QueryParameter> getParameters() {
		return getBlockSource().parameters;
	}

	/** Makes the state that the fields of a table are kept in under its values, where none is yet (as ChangeSet.getOrCreateState). */
	public static Aggregator createAccess(DefaultValue fields) {
		return ChangeSet.getOrCreateState(fields);
	}

	/** The settings of a field: its sort order and format pattern (see {@link #getColumnMeta(int)}). */
	public ColumnMeta getFieldInfo(int column) {
		return getColumnMeta(column);
	}

	/** The date format of a date field, as its variable sets it (see {@link #getDateFormat(int)}). */
	public DateFormatProvider getDateVariable(int column) {
		return getDateFormat(column);
	}

	/** Tells the handler of each change of the table from now on (see {@link #addChangeHandler(ChangeHandler)}). */
	public void registerHandler(ChangeHandler handler) {
		addChangeHandler(handler);
	}

	/** Tells the handler of no more changes of the table. */
	public void unregisterHandler(ChangeHandler handler) {
		removeChangeHandler(handler);
	}

	/** The columns of the table that its formulas compute (see {@link Dependents#findDependents}). */
	public Dependents getDependencies() {
		final List<String> computed = new ArrayList<String>();
		for (int column = 0; column < getColumnCount(); column++) {
			if (getBlockSource().getText(column) != null) {
				computed.add(getColumnName(column));
			}
		}
		return new Dependents(computed);
	}

	/**
	 * Computed columns of a table, by name; those whose formula names a column
	 * depend on it (a formula names a column as BlockSource.isInUse reads it).
	 */
	public static final class Dependents {
		private final List<String> names;

		private Dependents(List<String> names) {
			this.names = names;
		}

		/** The columns among these whose formula names the given column of the table. */
		public Dependents findDependents(DataTable table, int column) {
			final String name = table.getColumnName(column);
			final List<String> found = new ArrayList<String>();
			for (int other = 0; other < table.getColumnCount(); other++) {
				final String text = table.getBlockSource().getText(other);
				if (other != column && name != null && text != null && text.contains(name)
						&& names.contains(table.getColumnName(other))) {
					found.add(table.getColumnName(other));
				}
			}
			return new Dependents(found);
		}

		public List<String> getNames() {
			return names;
		}
	}

	/** The named variable of the table's formula project (found ignoring case), or null. */
	public QueryItem getVariable(String name) {
		return getBlockSource().findVariable(name);
	}

	/** Whether the table's formula project has a variable of that name (see {@link #getVariable(String)}). */
	public boolean hasVariable(String name) {
		return getVariable(name) != null;
	}

	/** Whether the column at the given index is hidden: its variable is (see {@link #getVariable(int)}); false for no column. */
	public boolean isHidden(int column) {
		if (column < 0 || column >= getColumnCount()) {
			return false;
		}
		final AbstractVariable variable = getVariable(column);
		return variable != null && variable.isHidden();
	}

	/** Adds a variable to the table's formula project (author: the change's author, or null). */
	public void addVariable(QueryItem variable, Object author, boolean notify) {
		BlockSource project = getBlockSource();
		project.getVariables().add(variable);
		project.updateItem(variable, author, notify);
	}

	/** Puts the new form of a variable of the table's formula project in the place of the old one. */
	public void replaceVariable(QueryItem oldVariable, QueryItem newVariable, Object author, boolean notify) {
		getBlockSource().replaceItem(oldVariable, newVariable, author, notify);
	}

	/** Removes the named variable from the table's formula project (author: the change's author, or null). */
	public void removeVariable(String name, OrderedName author) {
		getBlockSource().removeItem(name, author);
	}

	/**
	 * The saved state of the named variable (its query parameter in the table's
	 * formula project, found ignoring case), or null where none is saved.
	 */
	public QueryParameter getQueryParameter(String name) {
		for (QueryParameter parameter : getBlockSource().getQueryParameters()) {
			if (parameter.name != null && parameter.name.equalsIgnoreCase(name)) {
				return parameter;
			}
		}
		return null;
	}

	/**
	 * Detach the table from the blocks that read it and from the definition it
	 * was loaded from: from now on it stands alone.
	 */
	public void unbind() {
		synchronized (blocks) {
			blocks.clear();
		}
		source = null;
	}

	public Locale getLocale() {
		return locale;
	}

	public void setLocale(Locale locale) {
		this.locale = locale == null ? Locale.getDefault() : locale;
	}

	public List<String> getColumnOrder() {
		return new ArrayList<String>(names);
	}

	public List<String> fieldNames() {
		return getFieldNames();
	}

	/**
	 * The values of one column, one a row, empty cells as null.
	 */
	public List<Object> getColumnValues(int column) {
		final List<Object> values = new ArrayList<Object>(rowCount);
		for (int row = 0; row < rowCount; row++) {
			values.add(getValue(column, row));
		}
		return values;
	}

	/**
	 * The array that holds a column.
	 */
	public Object getColumnData(int column) {
		return columns.get(column);
	}

	/** The array of a column as its conversions between whole numbers and decimals read it (see {@link ColumnArray}). */
	public ColumnArray getTaskNode(int column) {
		return new ColumnArray(columns.get(column));
	}

	public Object getCellValue(int column, int row) {
		return getValue(column, row);
	}

	public String getStringValue(int column, int row) {
		return getString(column, row);
	}

	/**
	 * Whether two tables hold the same columns (names and types) and the same
	 * values. Two null tables are equal.
	 */
	public static boolean isEqual(DataTable a, DataTable b) {
		if (a == b) {
			return true;
		}
		if (a == null || b == null) {
			return false;
		}
		if (a.rowCount != b.rowCount || !a.names.equals(b.names) || !a.types.equals(b.types)) {
			return false;
		}
		for (int i = 0; i < a.columns.size(); i++) {
			final Object x = a.columns.get(i);
			final Object y = b.columns.get(i);
			if (!Arrays.deepEquals(new Object[] { x }, new Object[] { y })) {
				return false;
			}
		}
		return true;
	}

	// --- changes

	private void checkWritable() {
		if (sealed) {
			throw new IllegalStateException("table is sealed");
		}
	}

	/**
	 * Set the value of a cell of a column of any type.
	 */
	public ValueChange setValue(int column, int row, Object value) {
		checkWritable();
		final Object oldValue = getValue(column, row);
		final Object data = columns.get(column);
		if (data instanceof long[]) {
			((long[]) data)[row] = value == null ? Long.MIN_VALUE
					: value instanceof Date ? ((Date) value).getTime() : ((Number) value).longValue();
		} else if (data instanceof double[]) {
			((double[]) data)[row] = value == null ? Double.NaN : ((Number) value).doubleValue();
		} else {
			((Object[]) data)[row] = value;
		}
		recordChangeCount++;
		return new ValueChange(row, column, oldValue, value);
	}

	/** Sets the value of a cell that the user entered in {@code parent}'s view (see {@link #setValue(int, int, Object)}). */
	public void applyValue(int column, int row, Object value, Component parent) {
		setValue(column, row, value);
	}

	/** Whether the cell holds no value (an empty cell, or empty text). */
	public boolean isCellEmpty(int column, int row) {
		final Object value = getValue(column, row);
		return value == null || "".equals(value);
	}

	public void setStringValue(int column, int row, String value, Context2 source) {
		setValue(column, row, value);
	}

	/**
	 * Insert a column. The values are an array with one value a row, or one
	 * value that every row gets.
	 */
	public void insertColumn(int index, String name, Class<?> type, Object preferences, Object values, Object orderedName, boolean userAction) {
		checkWritable();
		if (index < 0 || index > names.size()) {
			index = names.size();
		}
		final Object data;
		if (values != null && values.getClass().isArray()) {
			data = toColumn(type, values, rowCount);
		} else {
			final Object[] filled = new Object[rowCount];
			Arrays.fill(filled, values);
			data = toColumn(type, filled, rowCount);
		}
		names.add(index, name);
		types.add(index, type);
		columns.add(index, data);
		metas.add(index, new ColumnMeta(preferences instanceof String ? (String) preferences : null, null));
		fieldChangeCount++;
	}

	/** Inserts a field (a column) with its values, as {@link #insertColumn} does (FieldSummary). */
	public void addField(int index, String name, Class<?> type, Object preferences, Object values, Object orderedName, boolean userAction) {
		insertColumn(index, name, type, preferences, values, orderedName, userAction);
	}

	/** Inserts a field with its values, as {@link #insertColumn} does (FieldDataImporter's new fields). */
	public void insertField(int index, String name, Class<?> type, Object preferences, Object values, Object orderedName, boolean userAction) {
		insertColumn(index, name, type, preferences, values, orderedName, userAction);
	}

	/** Replaces the data and type of a field, as {@link #setColumnData} does (FieldDataImporter's overwritten fields). */
	public void replaceFieldData(int column, Object data, Class<?> type, Object preferences, Object format, Object orderedName) {
		setColumnData(column, data, type, preferences, format, orderedName);
	}

	/** The batch through which the changes of the table go out to its listeners ({@link #getEventQueue()}). */
	public EventBatch getUpdateBatch() {
		return getEventQueue();
	}

	/** Where the changes of the table are handed out to its listeners: its queue ({@link #getEventQueue()}). */
	public EventBatch getEventDispatcher() {
		return getEventQueue();
	}

	/** Adds an empty column of {@code type} after the last one (the format is the one every cell of the type shows). */
	public void addColumn(String name, Class<?> type, java.text.Format format, Object orderedName) {
		insertColumn(names.size(), name, type, null, null, orderedName, true);
	}

	/**
	 * Adds a column that the user named after the last one (ItemListPanel.addItem): a column of {@code type} whose
	 * cells start with {@code initialName}, empty where that is null. A name that a column of the table already has is
	 * refused with an {@link com.quarelia.util.OperationException} that names it.
	 */
	public void addColumn(String name, Class<?> type, Object action, String initialName, Component owner, OrderedName help) {
		if (names.contains(name)) {
			throw new com.quarelia.util.OperationException(name);
		}
		insertColumn(names.size(), name, type, null, initialName, help, true);
	}

	/**
	 * Adds, where the table has no column of that name yet, an empty column of {@code type} after the last one: a
	 * column derived from the field {@code discriminator} (titled after {@code baseTitle}), whose cells are set as
	 * the values come in. The preferences and the format pattern, where given as text, are kept as the column's
	 * {@link ColumnMeta}.
	 */
	public void addColumnLazy(String name, Class<?> type, String baseTitle, String discriminator, Object preferences, Object format) {
		if (names.contains(name)) {
			return;
		}
		insertColumn(names.size(), name, type, preferences, null, null, false);
		if (format instanceof String) {
			metas.set(names.size() - 1, new ColumnMeta(preferences instanceof String ? (String) preferences : null, (String) format));
		}
	}

	/**
	 * Replace the data and type of a column.
	 */
	public void setColumnData(int column, Object data, Class<?> type, Object preferences, Object format, Object orderedName) {
		checkWritable();
		types.set(column, type);
		columns.set(column, toColumn(type, data, rowCount));
		metas.set(column, new ColumnMeta(preferences instanceof String ? (String) preferences : null,
				format instanceof String ? (String) format : null));
		fieldChangeCount++;
	}

	/** Replaces a column with the converted values of a field format change: {@link #setColumnData}. */
	public void replaceColumn(int column, Object data, Class<?> type, Object preferences, Object format, Object orderedName) {
		setColumnData(column, data, type, preferences, format, orderedName);
	}

	/** The preference type and format pattern that the column was given (see setColumnData). */
	public ColumnMeta getColumnMeta(int column) {
		return metas.get(column);
	}

	/** The spec of the column as the editors read it: its {@link ColumnMeta}. */
	public ColumnMeta getColumnSpec(int column) {
		return metas.get(column);
	}

	/** The query text of a column: the source text of the formula that calculates it, or null where none does. */
	public String getQuery(int column) {
		return hasFormula(column) ? getFormula(column) : null;
	}

	/**
	 * The format of a column's values as its description shows it: the pattern that the column was given to format
	 * them (see {@link #getColumnMeta(int)}) as its expression; null where it was given none.
	 */
	public ObjectFormatter getFormatter(int column) {
		final String pattern = column >= 0 && column < metas.size() ? metas.get(column).getFormatPattern() : null;
		if (pattern == null) {
			return null;
		}
		final ObjectFormatter formatter = new ObjectFormatter();
		formatter.setFormula(pattern);
		return formatter;
	}

	/** Gives a column a new name; {@code orderedName} is the change's author, as for the other column changes. */
	public void renameColumn(int column, String name, OrderedName orderedName) {
		checkWritable();
		names.set(column, name);
		fieldChangeCount++;
	}

	/** As {@link #renameColumn(int, String, OrderedName)}, made from {@code parent}'s view. */
	public void renameColumn(int column, String name, OrderedName orderedName, Component parent) {
		renameColumn(column, name, orderedName);
	}

	/** As {@link #removeColumn(int, Object)}, made by {@code orderedName} from {@code parent}'s view. */
	public void removeColumn(int column, OrderedName orderedName, Component parent) {
		removeColumn(column, (Object) orderedName);
	}

	/** Removes the field at {@code column} (as {@link #removeColumn(int, Object)}); {@code orderedName} is the change's author. */
	public void removeField(int column, OrderedName orderedName) {
		removeColumn(column, (Object) orderedName);
	}

	public void removeColumn(int column, Object context) {
		checkWritable();
		names.remove(column);
		types.remove(column);
		columns.remove(column);
		metas.remove(column);
		fieldChangeCount++;
	}

	/**
	 * Put the columns in the order of {@code titles}: the named columns come first, in that order, the others keep
	 * their order after them (a null or unknown title is passed over). {@code orderedName} is the change's author.
	 */
	public void setTitles(String[] titles, OrderedName orderedName) {
		checkWritable();
		int next = 0;
		for (String title : titles) {
			int column = title == null ? -1 : names.indexOf(title);
			if (column < next) {
				continue;
			}
			names.add(next, names.remove(column));
			types.add(next, types.remove(column));
			columns.add(next, columns.remove(column));
			metas.add(next, metas.remove(column));
			next++;
		}
		fieldChangeCount++;
	}

	/**
	 * The edits made to this table, which can be undone and redone.
	 */
	public ConnectionSession getViewState() {
		viewState.events.setTable(this);
		return viewState;
	}

	/**
	 * Put the fields and records of {@code source} in place of this table's, with no author of the change
	 * (as {@link #replaceFrom(DataTable2, OrderedName, boolean)}).
	 */
	public boolean copyFrom(DataTable source, boolean userAction) {
		return replaceFrom(source, null, userAction);
	}

	/** Puts the table that the definition builds of this one (a pivot) in this table's place, recording no undo. */
	public void pivot(TableDefinition<?> definition, com.quarelia.util.TaskNode task, java.awt.Component parent, ItemHolder2 metadata) {
		definition.execute(this, false, false, this, null, task, parent, metadata);
	}

	/**
	 * Put the fields and records of {@code source} in place of this table's. {@code orderedName} is the change's
	 * author (or null). False where the table is sealed and keeps its own.
	 */
	public boolean replaceFrom(DataTable2 source, OrderedName orderedName, boolean userAction) {
		if (sealed || source == null) {
			return false;
		}
		if (source == this) {
			return true;
		}
		final int count = source.getRowCount();
		names.clear();
		types.clear();
		columns.clear();
		metas.clear();
		for (int c = 0; c < source.getColumnCount(); c++) {
			final Class<?> type = source.getColumnType(c);
			final Object data;
			if (source instanceof DataTable) {
				final Object column = ((DataTable) source).columns.get(c);
				data = Array.newInstance(column.getClass().getComponentType(), count);
				System.arraycopy(column, 0, data, 0, count);
			} else {
				final Object[] values = new Object[count];
				for (int row = 0; row < count; row++) {
					values[row] = source.getValue(c, row);
				}
				data = toColumn(type, values, count);
			}
			names.add(source.getColumnName(c));
			types.add(type);
			columns.add(data);
			metas.add(source instanceof DataTable ? ((DataTable) source).getColumnMeta(c) : new ColumnMeta());
		}
		rowCount = count;
		recordChangeCount++;
		fieldChangeCount++;
		return true;
	}

	/**
	 * The fields and records of this table as they stand now, in a table of their own that {@link #setDefinition}
	 * puts in another table's place.
	 */
	public DataTable toDefinition() {
		final DataTable definition = new DataTable();
		definition.replaceFrom(this, null, false);
		definition.settings = settings;
		return definition;
	}

	/**
	 * Puts the fields and records of the definition (see {@link #toDefinition()}) in place of this table's: a
	 * sealed copy is given its content so, and stays sealed.
	 */
	public void setDefinition(DataTable definition) {
		final boolean wasSealed = sealed;
		sealed = false;
		try {
			replaceFrom(definition, null, false);
		} finally {
			sealed = wasSealed;
		}
	}

	/** Runs a batch of changes to this table (a task that applies them all), in the caller's thread. */
	public void applyBatch(com.quarelia.util.BaseTask3 batch) {
		batch.run();
	}

	/**
	 * The scheduler that renders the views of the table: a batch of changes holds
	 * it back between beginUpdate() and endUpdate().
	 */
	public LabelStyle getUpdater() {
		return LabelStyle.getInstance();
	}

	/**
	 * Run {@code action} on this table, as the user's own change: {@code context} is the
	 * table whose values the action reads, {@code name} the name its output takes (or null).
	 */
	public void applyChange(Action3<?> action, DataTable2 context, OrderedName name, Component parent) {
		applyChange(action, context, name, null, parent);
	}

	public void applyChange(Action3<?> action, DataTable2 context, OrderedName name, TaskNode task, Component parent) {
		applyChangeInternal(action, context, name, task, true, new ItemHolder2(), parent);
	}

	/** The same as {@link #applyChange(Action3, DataTable2, OrderedName, Component)} (ActionOptions). */
	public void applyChange2(Action3<?> action, DataTable2 context, OrderedName name, Component parent) {
		applyChange(action, context, name, parent);
	}

	/** Hands the table's changes that a batch still holds to its listeners before a column's editor changes it (see {@link EventBatch#flushPending()}). */
	public void flushPending() {
		getEventQueue().flushPending();
	}

	/** As {@link #applyChange(Action3, DataTable2, OrderedName, Component)}: the user's own change, made by a column's editor. */
	public void performAction(Action3<?> action, DataTable2 context, OrderedName name, Component parent) {
		applyChange(action, context, name, parent);
	}

	/**
	 * Run {@code action} on this table and record it in the table's command history;
	 * {@code metadata} receives what the action reports about its run.
	 */
	public void applyChangeInternal(Action3<?> action, DataTable2 context, OrderedName name, TaskNode task,
			boolean interactive, ItemHolder2 metadata, Component parent) {
		action.execute(this, interactive, false, context, name, task, parent, metadata);
		getCommandHistory().add(action);
	}

	/**
	 * Remove the given rows, as {@link #applyRowChange2(int[], Object)}; {@code parent} is the component
	 * that the caller shows its messages over.
	 */
	public void removeRows(int[] rows, Component parent) {
		applyRowChange2(rows, null);
	}

	/**
	 * Remove the given rows.
	 */
	public void applyRowChange2(int[] rowsToRemove, Object context) {
		checkWritable();
		if (rowsToRemove == null || rowsToRemove.length == 0) {
			return;
		}
		final boolean[] remove = new boolean[rowCount];
		int removed = 0;
		for (int row : rowsToRemove) {
			if (row >= 0 && row < rowCount && !remove[row]) {
				remove[row] = true;
				removed++;
			}
		}
		final int newCount = rowCount - removed;
		for (int c = 0; c < columns.size(); c++) {
			final Object data = columns.get(c);
			final Object kept = Array.newInstance(data.getClass().getComponentType(), newCount);
			int to = 0;
			for (int row = 0; row < rowCount; row++) {
				if (!remove[row]) {
					Array.set(kept, to++, Array.get(data, row));
				}
			}
			columns.set(c, kept);
		}
		rowCount = newCount;
		recordChangeCount++;
	}

	/**
	 * Insert count rows before the given row (at the end where it is out of range); each
	 * new row holds the given values by field name, and is empty in the other fields.
	 */
	public void applyEditWithUndo(int count, int at, DataTable2 context, OrderedName name, Map<String, Object> values) {
		checkWritable();
		if (count <= 0) {
			return;
		}
		if (at < 0 || at > rowCount) {
			at = rowCount;
		}
		final int newCount = rowCount + count;
		for (int c = 0; c < columns.size(); c++) {
			final Object data = columns.get(c);
			final Object grown = toColumn(types.get(c), null, newCount);
			System.arraycopy(data, 0, grown, 0, at);
			System.arraycopy(data, at, grown, at + count, rowCount - at);
			columns.set(c, grown);
		}
		rowCount = newCount;
		recordChangeCount++;
		if (values != null) {
			for (int c = 0; c < names.size(); c++) {
				if (values.containsKey(names.get(c))) {
					for (int row = at; row < at + count; row++) {
						setValue(c, row, values.get(names.get(c)));
					}
				}
			}
		}
	}

	/**
	 * Copies the given rows of the source into this table: each one becomes a new row after the given row, in the
	 * source's order, holding the source's values of the fields that both tables have (by field name), as
	 * {@link #applyEditWithUndo} inserts rows; a table that can't be written is reported from the component.
	 */
	public void copyRows(Component parent, int row, DataTable2 source, int[] rows) {
		try {
			for (int i = 0; i < rows.length; i++) {
				final Map<String, Object> values = new java.util.HashMap<>();
				for (int c = 0; c < names.size(); c++) {
					final int sourceColumn = source.getColumnIndex(names.get(c));
					if (sourceColumn >= 0) {
						values.put(names.get(c), source.getValueAt(sourceColumn, rows[i]));
					}
				}
				applyEditWithUndo(1, row + 1 + i, source, null, values);
			}
		} catch (IllegalStateException e) {
			com.quarelia.util.ErrorReporter2.report(e.getMessage(), (Object) e, parent);
		}
	}

	/** Inserts count empty rows before the given row, as {@link #applyEditWithUndo} does (the row edits of a query). */
	public void insertRange(int count, int at, OrderedName name, Map<String, Object> values) {
		applyEditWithUndo(count, at, null, name, values);
	}

	/**
	 * A copy of the rows from start (inclusive) to end (exclusive).
	 */
	public DataTable subTable(int start, int end) {
		start = Math.max(0, start);
		end = Math.min(rowCount, end);
		final int count = Math.max(0, end - start);
		final Object[] data = new Object[columns.size()];
		for (int c = 0; c < data.length; c++) {
			final Object column = columns.get(c);
			data[c] = Array.newInstance(column.getClass().getComponentType(), count);
			if (count > 0) {
				System.arraycopy(column, start, data[c], 0, count);
			}
		}
		final DataTable copy = new DataTable(names.toArray(new String[0]), types.toArray(new Class<?>[0]), data, count, schema, settings);
		copy.metas.clear();
		copy.metas.addAll(metas);
		return copy;
	}

	/**
	 * The given data as the array that a column of the given type holds.
	 */
	static Object toColumn(Class<?> type, Object data, int rowCount) {
		final boolean integer = type == TypeTokens.INTEGER || type == TypeTokens.DATE;
		final boolean number = type == TypeTokens.DOUBLE;
		if (data == null) {
			if (integer) {
				final long[] column = new long[rowCount];
				Arrays.fill(column, Long.MIN_VALUE);
				return column;
			}
			if (number) {
				final double[] column = new double[rowCount];
				Arrays.fill(column, Double.NaN);
				return column;
			}
			return new Object[rowCount];
		}
		if ((integer && data instanceof long[]) || (number && data instanceof double[])) {
			return data;
		}
		final List<?> list = data instanceof List ? (List<?>) data : null;
		final int length = list != null ? list.size() : Array.getLength(data);
		if (integer) {
			final long[] column = new long[rowCount];
			for (int i = 0; i < rowCount; i++) {
				final Object v = i < length ? (list != null ? list.get(i) : Array.get(data, i)) : null;
				column[i] = v == null ? Long.MIN_VALUE : v instanceof Date ? ((Date) v).getTime() : ((Number) v).longValue();
			}
			return column;
		}
		if (number) {
			final double[] column = new double[rowCount];
			for (int i = 0; i < rowCount; i++) {
				final Object v = i < length ? (list != null ? list.get(i) : Array.get(data, i)) : null;
				column[i] = v == null ? Double.NaN : ((Number) v).doubleValue();
			}
			return column;
		}
		final Object[] column = new Object[rowCount];
		for (int i = 0; i < rowCount && i < length; i++) {
			column[i] = list != null ? list.get(i) : Array.get(data, i);
		}
		return column;
	}

	/**
	 * The rows whose value in the named column is one of the values that column holds in the given rows (the given
	 * rows widened to every row with the same key); none where the table has no such column.
	 */
	public java.util.BitSet matchRows(String column, java.util.BitSet rows) {
		final java.util.BitSet result = new java.util.BitSet(getRowCount());
		final int col = findColumn(column);
		if (col < 0) {
			return result;
		}
		final java.util.Set<Object> keys = new java.util.HashSet<Object>();
		for (int row = rows.nextSetBit(0); row >= 0 && row < getRowCount(); row = rows.nextSetBit(row + 1)) {
			keys.add(getValueAt(col, row));
		}
		for (int row = 0; row < getRowCount(); row++) {
			if (keys.contains(getValueAt(col, row))) {
				result.set(row);
			}
		}
		return result;
	}
}
