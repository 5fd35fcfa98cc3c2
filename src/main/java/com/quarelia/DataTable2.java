package com.quarelia;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import com.quarelia.util.TypeTokens;

/**
 * A table of data seen column by column: each column has a name and a value
 * type, and each cell is read by column and row index. {@link DataTable} holds
 * the data; the views of a table extend this class.
 */
public abstract class DataTable2 extends Context2<Object, Object> implements PanelSource, PanelModel, EventSource, PropertyNode, DataContext, OptionTarget {

	private static final List<DataTable2> OPEN_TABLES = new CopyOnWriteArrayList<DataTable2>();

	private static volatile int version;

	public final List<Object> listeners = new CopyOnWriteArrayList<Object>();

	private int references = 1;

	/** The action registry of the window that shows this table (its WindowMenuController's menu builder); null before one is made. */
	public com.quarelia.pub.ActionRegistry controller;

	/** The named values that the update requests of this table's views carry. */
	public final PropertyMap propertyMap = new PropertyMap();

	/** The formula project of the table; made on first use (see {@link #getBlockSource()}). */
	private BlockSource blockSource;

	/** The saved row and highlighted rows of the table; made on first use (see {@link #getInteraction()}). */
	private Interaction interaction;

	protected DataTable2() {
		OPEN_TABLES.add(this);
		version++;
	}

	// --- the data

	/**
	 * The number of columns.
	 */
	public abstract int getColumnCount();

	/**
	 * The number of rows.
	 */
	public abstract int getRowCount();

	/**
	 * The name of a column.
	 */
	public abstract String getColumnName(int column);

	/**
	 * The value type of a column, one of the classes of {@link TypeTokens}.
	 */
	public abstract Class<?> getColumnType(int column);

	public Class<?> classAt(int column) {
		return getColumnType(column);
	}

	/**
	 * The value of a cell, or null where the cell is empty.
	 */
	public abstract Object getValue(int column, int row);

	// --- sizes

	public int rowCount() {
		return getRowCount();
	}

	public int size() {
		return getRowCount();
	}

	public int getSize() {
		return getRowCount();
	}

	public int getTotalCount() {
		return getRowCount();
	}

	/** The rows that the table holds now, which a view over it can show and select (see {@link #getRowCount()}). */
	public int getLiveCount() {
		return getRowCount();
	}

	/** Whether the table holds fewer rows than its whole source has (see {@link #getTotalCount()}): a partial load. */
	/** Whether the cell holds a value: neither null nor an empty text. */
	public boolean isFilled(int row, int column) {
		Object value = getValue(column, row);
		return value != null && !"".equals(value);
	}

	/** Whether the render module of the table's workspace is busy (see {@link WorkspaceManager#isBusy()}); false outside a workspace. */
	public boolean isBusy() {
		final WorkspaceManager workspace = getWorkspace();
		return workspace != null && workspace.isBusy();
	}

	/** Selects the rows in the table view inside the component ({@link RowSelectionAction}); the values stay as they are. */
	public void select(int[] rows, java.awt.Component parent) {
		new RowSelectionAction(rows).execute(asDataTable(), true, true, this, null, null, parent, new ItemHolder2());
	}

	public boolean isIncomplete() {
		return getRowCount() < getTotalCount();
	}

	/** Whether the table's data is there to be read in full: it holds all the rows of its source (see {@link #isIncomplete()}). */
	public boolean isReady() {
		return !isIncomplete();
	}

	/**
	 * The rows one read of the whole table holds (a row locator's progress divides by it).
	 */
	public Integer getBatchSize() {
		return getRowCount();
	}

	public int getCount() {
		return getRowCount();
	}

	/** The number of rows (a selection or a sorted view gives the rows it shows). */
	public int getType() {
		return getRowCount();
	}

	/**
	 * The sort state of the rows: 0, they stand in the order of the table's source (a plain table sorts nothing); a
	 * view whose rows are re-sorted on a rebuild answers 2, so selections by row index don't carry over it.
	 */
	public int getSortState() {
		return 0;
	}

	/**
	 * The kind of view that the table is, as a selection or filter mode reads it ({@link SelectionFilterBase#attach}):
	 * 0, a plain table, which follows both the selection and the filter of its data set.
	 */
	public int getViewKind() {
		return 0;
	}

	/** The settings that the table was loaded under, which a table made from it carries on: none here (see {@link DataTable#getTableMetadata()}). */
	public Object getTableMetadata() {
		return null;
	}

	/** The metadata of the document that the table holds: none, a plain table holds no document metadata. */
	public DocumentMetadata getMetadata() {
		return null;
	}

	/** The number of rows that the table selects: all of its rows (a filtered table counts the rows it keeps). */
	public int getSelectedCount() {
		return getRowCount();
	}

	/** The rows that the table selects, as a set of row indices: all of its rows (see {@link #getRowSet(boolean)}). */
	public com.quarelia.util.IntSet getSelectedRows(boolean leaveUnchanged) {
		return getRowSet(leaveUnchanged);
	}

	/**
	 * The rows that the table selects, for its filter statistics (FilterStatsModel masks its counts with them); as
	 * {@link #getSelectedRows(boolean)}.
	 */
	public com.quarelia.util.IntSet selectionFor(boolean leaveUnchanged) {
		return getSelectedRows(leaveUnchanged);
	}

	/** The rows of this table that show the given rows of {@code source} (see {@link #translateBits(DataTable2, java.util.BitSet)}). */
	public java.util.BitSet restrict(DataTable2 source, java.util.BitSet rows) {
		return translateBits(source, rows);
	}

	/** The rows of this table that the given rows of the view {@code view} stand for (see {@link #translateBits(DataTable2, java.util.BitSet)}). */
	public java.util.BitSet applyFilter(DataTable2 view, java.util.BitSet rows) {
		return translateBits(view, rows);
	}

	/** The rows that the table selects, as they stand (see {@link #getSelectedRows(boolean)}). */
	public com.quarelia.util.IntSet getSelectedRows() {
		return getSelectedRows(true);
	}

	/** Writes a value to a cell: {@link #setValue(int, int, Object, Map, java.awt.Component)} with no edit map. */
	public void setValue(int column, int row, Object value, java.awt.Component component) {
		setValue(column, row, value, (Map) null, component);
	}

	/**
	 * Writes a value to a cell, as {@link #setValue(int, int, Object, Map, java.awt.Component)}: a value that the cell can't
	 * take is reported from the component. The edit is made in this table ({@code context} names the table it came
	 * from, where it came from another).
	 */
	public void setValueAt(int column, int row, Object value, DataTable2 context, java.awt.Component component) {
		setValue(column, row, value, (Map) null, component);
	}

	/**
	 * Inserts count rows before the given row (at the end where it is out of range), each holding the given values by
	 * field name, in the table's data as {@link DataTable#applyEditWithUndo} inserts them (ChartLayout's new point). The
	 * values go to the new rows, whatever rows the edit names ({@code rows}, ActionTarget.ALL for all); a table that
	 * can't be written is reported from the component.
	 */
	public void applyEditToRows(int count, int at, DataTable2 context, Map<String, Object> values, java.awt.Component parent, int rows) {
		try {
			asDataTable().applyEditWithUndo(count, at, context, null, values);
		} catch (IllegalStateException e) {
			com.quarelia.util.ErrorReporter2.report(e.getMessage(), (Object) e, parent);
		}
	}

	/** The size of the table as a whole: its number of rows. */
	public int totalSize() {
		return getRowCount();
	}

	public int getFieldCount() {
		return getColumnCount();
	}

	/**
	 * The bits that one record of the table takes in memory: the width of each column's values, a reference's
	 * width for columns of objects.
	 */
	public int getRecordBits() {
		int bits = 0;
		for (int column = 0; column < getColumnCount(); column++) {
			final Class<?> type = getColumnType(column);
			if (type == Boolean.class || type == boolean.class) {
				bits += 1;
			} else if (type == Byte.class || type == byte.class) {
				bits += Byte.SIZE;
			} else if (type == Short.class || type == short.class || type == Character.class || type == char.class) {
				bits += Short.SIZE;
			} else if (type == Integer.class || type == int.class || type == Float.class || type == float.class) {
				bits += Integer.SIZE;
			} else {
				bits += Long.SIZE;
			}
		}
		return bits;
	}

	/**
	 * Whether the column holds dates.
	 */
	public boolean isDateField(int column) {
		return getColumnType(column) == TypeTokens.DATE;
	}

	/**
	 * Whether the column holds whole numbers.
	 */
	public boolean isIntegerField(int column) {
		return getColumnType(column) == TypeTokens.LONG;
	}

	/**
	 * Whether the column holds decimal numbers.
	 */
	public boolean isDecimalField(int column) {
		return getColumnType(column) == TypeTokens.DOUBLE;
	}

	/**
	 * Whether the column holds numbers, whole or decimal.
	 */
	public boolean isNumericField(int column) {
		return isIntegerField(column) || isDecimalField(column);
	}

	/** Whether the column holds categories: text values. */
	public boolean isCategorical(int column) {
		return isStringColumn(column);
	}

	/** Whether the column's values are written with a number format: it holds numbers. */
	public boolean hasNumberFormat(int column) {
		return isNumericField(column);
	}

	// --- columns by name

	/**
	 * The index of the column with the given name, or -1. Names match exactly
	 * first, then without regard to case.
	 */
	public int getColumnIndex(String name) {
		if (name == null) {
			return -1;
		}
		final int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			if (name.equals(getColumnName(i))) {
				return i;
			}
		}
		for (int i = 0; i < count; i++) {
			if (name.equalsIgnoreCase(getColumnName(i))) {
				return i;
			}
		}
		return -1;
	}

	/** The index of the column with the given name (as {@link #getColumnIndex(String)}), or -1 where there is none. */
	public int findColumn(String name) {
		return getColumnIndex(name);
	}

	/**
	 * The index in this table of column {@code column} of {@code source} (the
	 * same index when source is this table, else found by its name), or -1.
	 */
	public int findColumn(DataTable2 source, int column) {
		if (source == this || source == null) {
			return column;
		}
		return column < 0 || column >= source.getColumnCount() ? -1 : getColumnIndex(source.getColumnName(column));
	}

	/** As {@link #findColumn(DataTable2, int)}, where the source is a table; a plain context maps the index unchanged. */
	public int findColumn(Context2 source, int column) {
		return source instanceof DataTable2 ? findColumn((DataTable2) source, column) : column;
	}

	public int resolveColumn(DataTable2 source, int column) {
		return findColumn(source, column);
	}

	public int columnOf(DataTable2 source, int column) {
		return findColumn(source, column);
	}

	/**
	 * The node of the column with the given name (found as by
	 * {@link #getColumnIndex(String)}), or null when there is no such column.
	 */
	public AbstractNode findNode(String name) {
		final int column = getColumnIndex(name);
		if (column < 0) {
			return null;
		}
		return getFieldData(column);
	}

	/** The row of a field's attributes, which its settings are kept on: the field's node, or null (see {@link #findNode(String)}). */
	public AbstractNode getFieldAttributesRow(String name) {
		return findNode(name);
	}

	/** The setting of the given name that the table holds, as its node, or null where it holds none. */
	public AbstractNode findSetting(String name) {
		return findNode(name);
	}

	/** The data model of the document: the table holds its own data and formula project (RecalcFormulas). */
	public DataTable2 getDataModel() {
		return this;
	}

	/** The formula project of a routine's signature table, whose fields are the routine's parameters (see {@link #getBlockSource()}). */
	public BlockSource getSignatureAccess() {
		return getBlockSource();
	}

	/**
	 * The formula project of the table: its formula fields and variables, over the table's data. Made on first use
	 * and kept by the table.
	 */
	public BlockSource getBlockSource() {
		if (blockSource == null) {
			blockSource = this instanceof DataTable ? new BlockSource((DataTable) this) : new BlockSource();
		}
		return blockSource;
	}

	/** The query items (variables) of the table's formula project: the same as {@link #getBlockSource()}. */
	public BlockSource queryItems() {
		return getBlockSource();
	}

	/** The newest error of the table's formula project, or null where its formulas have none (EditorAdapter). */
	public ExceptionSnapshot getInfo() {
		ExceptionSnapshot newest = null;
		for (ExceptionSnapshot error : getBlockSource().getErrors().values()) {
			if (newest == null || error.timestamp > newest.timestamp) newest = error;
		}
		return newest;
	}

	/** The variables of the table's formula project (see {@link #getBlockSource()}). */
	@Override
	public ItemModel getVariableModel() {
		return getBlockSource();
	}

	/** The formulas of the table's columns (over its formula project, see {@link #getBlockSource()}). */
	public ColumnFormulas getFormulas() {
		return new ColumnFormulas(getBlockSource());
	}

	/** Removes the formula of every formula column; the values the formulas gave stay in the columns. */
	public void dropFormulas() {
		final ColumnFormulas formulas = getFormulas();
		for (int column = 0; column < getColumnCount(); column++) {
			if (formulas.hasFormula(column)) {
				formulas.setFormula(column, null, false);
			}
		}
	}

	/**
	 * Where the formula of a column stands in the table's formula project ({@link BlockSource#getFormula(int)}
	 * keys it by the column), or -1 where the column has no formula (FilterNode).
	 */
	public int getFormulaIndex(int column) {
		return getFormulas().hasFormula(column) ? column : -1;
	}

	/** Whether a column is calculated by a formula of the table's formula project. */
	public boolean hasFormula(int column) {
		return getFormulas().hasFormula(column);
	}

	/** The source text of the formula of a column (see {@link #hasFormula(int)}). */
	public String getFormula(int column) {
		return getFormulas().getFormula(column);
	}

	/** The node of the field with the given name, or null where the table has none (see {@link #findNode(String)}). */
	public AbstractNode getField(String name) {
		return findNode(name);
	}

	public AbstractNode field(String name) {
		return findNode(name);
	}

	public AbstractNode find(String name) {
		return findNode(name);
	}

	public AbstractNode findItem(String name) {
		return findNode(name);
	}

	/**
	 * The node of the field at the given column, through which its values are
	 * read.
	 */
	public AbstractNode getFieldData(int column) {
		final String columnName = getColumnName(column);
		return new AbstractNode(this, columnName, column, new CaseInsensitiveName(columnName));
	}

	/**
	 * The node of the date field at the given column, through which its values and their format are read.
	 */
	public AbstractNode getDateColumn(int column) {
		return getFieldData(column);
	}

	/**
	 * The sortable state of the field at the given column (its order, pattern and separator): the one its node
	 * holds, else a new one over the node (as StateTask makes it for a sortable node).
	 */
	public SortableField getSortableField(int column) {
		final AbstractNode node = getFieldData(column);
		final SortableField field = node.asList();
		return field != null ? field : new SortableField(node);
	}

	/** The names of the columns whose sortable state marks them hidden (see {@link SortableField#isHidden()}), in column order. */
	public List<String> getHiddenColumnNames() {
		final List<String> names = new ArrayList<String>();
		for (int column = 0; column < getColumnCount(); column++) {
			if (getSortableField(column).isHidden()) names.add(getColumnName(column));
		}
		return names;
	}

	/** The node of the field at the given column, which holds its values (see {@link #getFieldData(int)}). */
	public AbstractNode rowAt(int column) {
		return getFieldData(column);
	}

	/**
	 * The colours of the values of the field at the given column: its node's binding (see
	 * {@link AbstractNode#getOrCreateBinding()}), as the line charts colour their series by it.
	 */
	public AbstractVisualNode getColorLookup(int column) {
		return getFieldData(column).getOrCreateBinding();
	}

	/**
	 * The categories of the field at the given column, as its node holds them (see
	 * {@link AbstractNode#getArrayValue()}); null where its values are not bound as categories.
	 */
	public ArrayValue getArray(int column) {
		return getFieldData(column).getArrayValue();
	}

	/** The labels of the text column as the series of an axis (ConnectionDetails2): its categories (see {@link #getArray(int)}). */
	public StringRangeSeries getStringRange(int column) {
		return new StringRangeSeries(getArray(column));
	}

	/** The categories of the array field at the given column (see {@link #getArray(int)}). */
	public ArrayValue getArrayColumn(int column) {
		return getArray(column);
	}

	/** The field that holds the categories of the column (see {@link #getArray(int)}): its fixed list of values, where it is enumerated. */
	public Row2 getDictionary(int column) {
		return getArray(column).getDictionary();
	}

	/**
	 * The nodes of the table's fields, one for each column in column order.
	 */
	public List<AbstractNode> getColumns() {
		final int count = getColumnCount();
		final List<AbstractNode> columns = new ArrayList<>(count);
		for (int column = 0; column < count; column++) {
			columns.add(getFieldData(column));
		}
		return columns;
	}

	/** The id by which the column is found in the tables of the same data ({@link #indexOf(String)}): its name. */
	public String getColumnId(int column) {
		return getColumnName(column);
	}

	public int indexOf(String name) {
		return getColumnIndex(name);
	}

	/** The name of the column with the given name as this table spells it (found as {@link #getColumnIndex(String)}), or the name unchanged where there is none. */
	public String resolveName(String name) {
		final int index = getColumnIndex(name);
		return index < 0 ? name : getColumnName(index);
	}

	/** The source of the column with the given name ({@link #getSource(int)}), or null where the table has none. */
	public RenderableSource findRenderable(String name) {
		final int index = getColumnIndex(name);
		return index < 0 ? null : getSource(index);
	}

	/** The index of the field with the given name, or -1 where the table has none (a field that may be missing). */
	public int resolveOptionalField(String name) {
		return getColumnIndex(name);
	}

	public int indexOfColumn(String name) {
		return getColumnIndex(name);
	}

	public int indexOfName(String name) {
		return getColumnIndex(name);
	}

	public int indexOfField(String name) {
		return getColumnIndex(name);
	}

	/** The node of the field at the given index (as {@link #getColumn(int)}): SearchFormUpdater asks it whether the field's control may follow the form. */
	public AbstractNode indexOfField(int column) {
		return getColumn(column);
	}

	/** The model that the table shows as it stands now: the model ({@link #getModel()}) of its current version ({@link #getCurrent()}). */
	public DataTable2 getCurrentModel() {
		return getCurrent().getModel();
	}

	/** The values of a column as text, as a multi-valued column's reader takes them (StringValueConverter). */
	public interface ValueTexts {
		String[] isLocked();
	}

	/** The values of the column as text, one a row ({@link AbstractNode#getStringValues()}). */
	public ValueTexts getVariableValues(final int column) {
		return new ValueTexts() {
			@Override
			public String[] isLocked() {
				return getColumn(column).getStringValues();
			}
		};
	}

	public int columnIndex(String name) {
		return getColumnIndex(name);
	}

	public int getFieldIndex(String name) {
		return getColumnIndex(name);
	}

	public int getColumnNumber(String name) {
		return getColumnIndex(name);
	}

	public String getFieldName(int column) {
		return getColumnName(column);
	}

	public String fieldNameAt(int column) {
		return getColumnName(column);
	}

	public String getName(int column) {
		return getColumnName(column);
	}

	/** The positions of the named columns, in the order of the names; -1 for a name that no column has. */
	public int[] getIndices(java.util.Collection<String> names) {
		final int[] indices = new int[names.size()];
		int i = 0;
		for (String name : names) {
			indices[i++] = indexOf(name);
		}
		return indices;
	}

	/** The items of the columns at the positions (a view's export writes them, ExportListener); a missing column gives none. */
	public BaseDataItem[] getItems(int[] columns) {
		final java.util.List<BaseDataItem> items = new java.util.ArrayList<BaseDataItem>();
		for (int column : columns) {
			if (column >= 0) {
				items.add(new TableColumnItem(this, column));
			}
		}
		return items.toArray(new BaseDataItem[items.size()]);
	}

	/** The reserved attributes a formula can name are the table's columns (as ColumnIndexCache reads them). */
	public int getReservedCount() {
		return getColumnCount();
	}

	public String getReservedName(int index) {
		return getColumnName(index);
	}

	public String getColumnLabel(int column) {
		return getColumnName(column);
	}

	/** The label of the item (field) at an index, as lists of the table's fields show it. */
	public String getItemLabel(int index) {
		return getColumnLabel(index);
	}

	/** The label of the value (field) at an index, as a view's value menu shows it: {@link #getColumnLabel(int)}. */
	public String getValueLabel(int index) {
		return getColumnLabel(index);
	}

	public String getColumnKey(int column) {
		return getColumnName(column);
	}

	/**
	 * The names of all columns, in order.
	 */
	public List<String> getColumnNames() {
		final int count = getColumnCount();
		final List<String> names = new ArrayList<String>(count);
		for (int i = 0; i < count; i++) {
			names.add(getColumnName(i));
		}
		return names;
	}

	/** The names of the table's fields, as {@link #getRow(int)} gives them (GeoUtils matches keys against them). */
	public String[] getRowNames() {
		final String[] names = new String[getColumnCount()];
		for (int i = 0; i < names.length; i++) {
			names[i] = getRow(i).getName();
		}
		return names;
	}

	/** The names of the table's columns, in order (the table as a {@link ResourceSource} of its columns). */
	@Override
	public java.util.Set<String> names() {
		return new java.util.LinkedHashSet<String>(getColumnNames());
	}

	public String[] getColumnTitles() {
		return getColumnNames().toArray(new String[0]);
	}

	/** The names that a configuration of the table's fields chooses among (the export window's list): its column titles. */
	public String[] getConfigNames() {
		return getColumnTitles();
	}

	public List<String> getAllColumns() {
		return getFieldNames();
	}

	/** The names of the table's dimensions (each field a breakdown may give a function to, AbstractBreakdownBuilder): its field names. */
	public List<String> getDimensionNames() {
		return getFieldNames();
	}

	/**
	 * The names of all columns, in order.
	 */
	public List<String> getFieldNames() {
		return getColumnNames();
	}

	/** The names of the table's fields as an array (a search's settings list the source's fields by it). */
	public String[] getDoubleArray() {
		return getFieldNames().toArray(new String[0]);
	}

	/** The text colour of the table's view titles in its appearance (ViewStyle binds the title, footer and view colours to it); null while it has none. */
	public java.awt.Color getTextColour() {
		final Appearance appearance = Appearance.getAppearanceFor(this, false);
		return appearance == null ? null : appearance.viewTitlesTextColour;
	}

	/**
	 * The value types of all columns, in order.
	 */
	public Class<?>[] getColumnTypes() {
		final Class<?>[] types = new Class<?>[getColumnCount()];
		for (int i = 0; i < types.length; i++) {
			types[i] = getColumnType(i);
		}
		return types;
	}

	// --- column types

	public Class<?> getColumnClass(int column) {
		return getColumnType(column);
	}

	/** The kind of the column at the index (text, whole numbers, decimals or dates), as the functions over it see it. */
	public ColumnType getAttribute(int column) {
		return ColumnType.of(getColumnClass(column));
	}

	public Class<?> getType(int column) {
		return getColumnType(column);
	}

	public Class<?> getFieldType(int column) {
		return getColumnType(column);
	}

	public Class<?> columnType(int column) {
		return getColumnType(column);
	}

	public boolean isDouble(int column) {
		return getColumnType(column) == TypeTokens.DOUBLE;
	}

	public boolean isDoubleType(int column) {
		return isDouble(column);
	}

	public boolean isInteger(int column) {
		return getColumnType(column) == TypeTokens.INTEGER;
	}

	public boolean isLongType(int column) {
		return isInteger(column);
	}

	public boolean isDate(int column) {
		return getColumnType(column) == TypeTokens.DATE;
	}

	public boolean isDateType(int column) {
		return isDate(column);
	}

	/** Whether the column's values are filtered as a time range: a date column. */
	public boolean isRangeType(int column) {
		return isDate(column);
	}

	/** The universe of the table's subsets: the index of the workspace module working on this table ({@link SubsetOptions#universe}), -1 where none does. */
	public int getUniverse() {
		final WorkspaceManager session = getSession();
		final SelectionBase module = session == null ? null : session.getModuleFor(this);
		return module == null ? -1 : module.index;
	}

	/** Whether the cell's value is calculated by its column's formula rather than entered (see {@link AbstractNode#isComputed()}). */
	public boolean isCalculated(int column, int row) {
		final AbstractNode node = getColumn(column);
		return node != null && node.isComputed();
	}

	/** Whether the column's values are held by an editor (a text column's label sheet, see {@link AbstractNode#usesEditor()}). */
	public boolean isEditorType(int column) {
		return getColumn(column).usesEditor();
	}

	public boolean isNumeric(int column) {
		final Class<?> type = getColumnType(column);
		return type != null && Number.class.isAssignableFrom(type);
	}

	/**
	 * Whether a column holds neither numbers nor dates (which the table keeps as numbers): its values have no
	 * statistics to scale by (see {@link #getStatistics(int)}).
	 */
	public boolean isNonNumeric(int column) {
		return !isNumeric(column) && !isDateField(column);
	}

	public boolean isLong(int column) {
		return isIntegerField(column);
	}

	public boolean isLongField(int column) {
		return isIntegerField(column);
	}

	public boolean isIntegralAt(int column) {
		return isIntegerField(column);
	}

	public boolean isDoubleField(int column) {
		return isDecimalField(column);
	}

	public boolean isFloatingAt(int column) {
		return isDecimalField(column);
	}

	public boolean isDateAt(int column) {
		return isDateField(column);
	}

	/**
	 * Whether the column holds text.
	 */
	public boolean isStringColumn(int column) {
		return getColumnType(column) == TypeTokens.STRING;
	}

	public boolean isText(int column) {
		return isStringColumn(column);
	}

	public Class<?> getClassAt(int column) {
		return getColumnType(column);
	}

	public Class<?> getFieldClass(int column) {
		return getColumnType(column);
	}

	public Class<?> getTypeAt(int column) {
		return getColumnType(column);
	}

	/** The value class of the column at the index, or null where there is no column (a field that the table lacks). */
	public Class<?> classFor(int column) {
		return column < 0 || column >= getColumnCount() ? null : getColumnType(column);
	}

	/** The summary statistics of a column's values (as {@link #getStatistics(int)}). */
	public AbstractStatistics getColumnStatistics(int column) {
		return getStatistics(column);
	}

	/** Whether a range of the column's values can be set: the column has summary statistics (numbers or dates). */
	public boolean isUsable(int column) {
		return getStatistics(column) != null;
	}

	/**
	 * The summary statistics of a column's values: those of a whole number column, the date range of a date
	 * column, or those of a decimal column; null for a column of other values.
	 */
	public AbstractStatistics getStatistics(int column) {
		final int rows = getRowCount();
		final Class<?> type = getColumnType(column);
		if (type == TypeTokens.LONG || type == TypeTokens.DATE) {
			final long[] data = new long[rows];
			for (int row = 0; row < rows; row++) {
				data[row] = getLong(column, row);
			}
			return type == TypeTokens.DATE ? new DateRangeSeries(data, null) : new NumericStatistics(data, null);
		}
		if (type == TypeTokens.DOUBLE) {
			final double[] data = new double[rows];
			for (int row = 0; row < rows; row++) {
				final Number n = getNumber(column, row);
				data[row] = n == null ? -Double.MAX_VALUE : n.doubleValue();
			}
			return new DescriptiveStatistics(data, null);
		}
		return null;
	}

	/**
	 * The visual node of the column at the given index: the one bound to its node, where none is bound yet its
	 * statistics ({@link AbstractNode#getOrCreateBinding()}); null where the table has no node for the column.
	 */
	public AbstractVisualNode getVisualNode(int column) {
		final AbstractNode node = getColumn(column);
		return node == null ? null : node.getOrCreateBinding();
	}

	/** The counts of a column's values: how many rows hold one, how many differ (ValueRangeRule, ColourByOptions). */
	public ColumnSummary getColumnStats(int column) {
		return new ColumnSummary(this, column);
	}

	/** The same as {@link #getColumnStats(int)} (ValueMapper2). */
	public ColumnSummary getColumnSummary(int column) {
		return getColumnStats(column);
	}

	/**
	 * Whether the statistics of the column have a spread, a range and a sum: a number column (not dates)
	 * with at least one value.
	 */
	public boolean hasSummaryStats(int column) {
		if (!isNumeric(column)) {
			return false;
		}
		final int rows = getRowCount();
		for (int row = 0; row < rows; row++) {
			if (isSet(column, row)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * The node of the field at the given column (see {@link #getField(int)}), from which the readers of a column
	 * (aggregates, attributes, renderers) take its values and settings.
	 */
	public ModelNode getNode(int column) {
		return getField(column);
	}

	/** The file that the table's document is kept in: its {@link #getResource() resource}. */
	public com.quarelia.util.res.Resource getFile() {
		return getResource();
	}

	/** How many nodes the table has: one for each column ({@link #getNode(int)}). */
	public int getNodeCount() {
		return getColumnCount();
	}

	/** The node that gives the underlying rows of a row of this table (BitSetSelection). */
	public BaseRowNode getNode() {
		return BaseRowNode.INSTANCE;
	}

	/**
	 * The rows of the table as a set of row indices, as {@link #createView(boolean)} gives them (FeedValuesAction and
	 * ValueConverter2 hand them to StringValueConverter as the rows whose values are listed).
	 */
	public com.quarelia.util.IntSet getData(boolean leaveUnchanged) {
		return createView(leaveUnchanged);
	}

	/** The values the state of the table's fields is kept under (MethodSignature; see DataTable#createAccess). */
	public DefaultValue getFieldsField() {
		return getProperties();
	}

	/** The structure of the table's views: the cells kept for them (see {@link #getRootNode()}; ResultsContextMenu). */
	public ProjectModel4 getStructure() {
		return getRootNode();
	}

	/** Where the table was loaded from: the definition its data table was loaded from ({@link DataTable#getFormat()}); null where none (FieldEditorPanel). */
	public Object getLocation() {
		return asDataTable() == null ? null : asDataTable().getFormat();
	}

	/** The source of this table's values in its catalog under the given entry, place and name. */
	public CatalogSource getSource(com.quarelia.pub.Catalog2 type, int level, int index, String name) {
		return new CatalogSource(this, type, level, index, name);
	}

	/** The table this one's rows are read from: the table itself (a view answers the table it wraps; NodeEditor, SelectionDialog2). */
	public DataTable2 getSource() {
		return this;
	}

	/**
	 * The row sets of the table that an export can take instead of the shown rows (AbstractExcelExporter): the
	 * table keeps no other set of rows than the ones it shows, so each is the table at its current version.
	 */
	public TableSource getDefaultView() {
		return getSnapshot();
	}

	/** The sorted rows of the table, as {@link #getDefaultView()}. */
	public TableSource getSortedView() {
		return getDefaultView();
	}

	/** The plotted rows of the table, as {@link #getDefaultView()}. */
	public TableSource getPlottedView() {
		return getDefaultView();
	}

	/** The table of the row set chosen by its number (0 shown, 1 default, 2 sorted, 5 plotted): the views' table. */
	public DataTable2 getTable(int rowSet) {
		return getDefaultView().table;
	}

	/** Finds the rows of this table that show given underlying rows (IndexedCell counts a row id's instances). */
	public RowResolver getResolver() {
		return RowResolver.INSTANCE;
	}

	/** The palette that the colours of a column filter's marks come from: the table keeps one for each filter. */
	public int toPaletteIndex(int filterIndex) {
		return filterIndex;
	}

	/** The group a row belongs to for its colour: the underlying row it shows (see {@link #mapRow(int)}). */
	public int getGroupOf(int row) {
		return mapRow(row);
	}

	/** The palette at an index (see {@link #toPaletteIndex(int)}). */
	public Palette2 getPalette(int paletteIndex) {
		return new Palette2(paletteIndex);
	}

	/** The position in a palette of the colour of a group (see {@link #getGroupOf(int)}). */
	public int paletteIndex(int paletteIndex, int group) {
		return group;
	}

	/** Whether the column is linked into another node, as its field node tells ({@link AbstractNode#isLinked()}). */
	public boolean isLinked(int column) {
		return getFieldData(column).isLinked();
	}

	/**
	 * The node that a linked column is linked into (the node of its array), as its field node gives it
	 * ({@link AbstractNode#getParentNode()}); null for a top node.
	 */
	public AbstractNode getLinkedNode(int column) {
		return getFieldData(column).getParentNode();
	}

	/** Whether the column's values are summed up as statistics: its visual node is one (see {@link #getVisualNode(int)}). */
	public boolean isStatistics(int column) {
		return getVisualNode(column) instanceof AbstractStatistics;
	}

	/** Whether the column's values are bound as an array of categories (see {@link #getArrayValue(int)}). */
	public boolean isArray(int column) {
		return getArrayValue(column) != null;
	}

	/** The statistics of a decimal column (see {@link #getStatistics(int)}); null for other columns. */
	public DescriptiveStatistics getDoubleStatistics(int column) {
		final AbstractStatistics statistics = getStatistics(column);
		return statistics instanceof DescriptiveStatistics ? (DescriptiveStatistics) statistics : null;
	}

	/** The statistics of a whole number or date column (see {@link #getStatistics(int)}); null for other columns. */
	public NumericStatistics getLongStatistics(int column) {
		final AbstractStatistics statistics = getStatistics(column);
		return statistics instanceof NumericStatistics ? (NumericStatistics) statistics : null;
	}

	/**
	 * The values of each column, in the storage that
	 * {@link com.quarelia.datamodel.ResultSetUtils} reads: long[] for whole
	 * numbers and dates (Long.MIN_VALUE where empty), double[] for decimals
	 * (-Double.MAX_VALUE where empty), String[] for text.
	 */
	public Object[] getColumnValues() {
		final int rows = getRowCount();
		final Object[] values = new Object[getColumnCount()];
		for (int column = 0; column < values.length; column++) {
			final Class<?> type = getColumnType(column);
			if (type == TypeTokens.LONG || type == TypeTokens.DATE) {
				final long[] data = new long[rows];
				for (int row = 0; row < rows; row++) {
					data[row] = getLong(column, row);
				}
				values[column] = data;
			} else if (type == TypeTokens.DOUBLE) {
				final double[] data = new double[rows];
				for (int row = 0; row < rows; row++) {
					final Number n = getNumber(column, row);
					data[row] = n == null ? -Double.MAX_VALUE : n.doubleValue();
				}
				values[column] = data;
			} else {
				final String[] data = new String[rows];
				for (int row = 0; row < rows; row++) {
					data[row] = getString(column, row);
				}
				values[column] = data;
			}
		}
		return values;
	}

	public boolean isDateColumn(int column) {
		return isDateField(column);
	}

	public boolean isNumber(int column) {
		return isNumeric(column);
	}

	public boolean isNumericColumn(int column) {
		return isNumeric(column);
	}

	public Class<?> valueClass(int column) {
		return getColumnType(column);
	}

	public String getNameAt(int column) {
		return getColumnName(column);
	}

	public String getColumnTitle(int column) {
		return getHeader(column);
	}

	/** Whether the index names a column of this table. */
	public boolean isColumnValid(int column) {
		return column >= 0 && column < getColumnCount();
	}

	public boolean isValidColumn(int column) {
		return isColumnValid(column);
	}

	/** Whether the table has a column at the index (see {@link #isColumnValid(int)}). */
	public boolean contains(int column) {
		return isColumnValid(column);
	}

	/** The display widths set on the columns, by column index. */
	private final Map<Integer, Integer> columnWidths = new HashMap<Integer, Integer>();

	/** The display width of the column: the one set on it, else {@link ColumnSet#DEFAULT_WIDTH}. */
	public int getColumnWidth(int column) {
		synchronized (columnWidths) {
			final Integer width = columnWidths.get(column);
			return width == null ? ColumnSet.DEFAULT_WIDTH : width;
		}
	}

	/** Sets the display width of the column (see {@link #getColumnWidth(int)}). */
	public void setColumnWidth(int column, int width) {
		synchronized (columnWidths) {
			columnWidths.put(column, width);
		}
	}

	/** The field definitions of the columns, by column name, made when first asked. */
	private final Map<String, FieldMeta> fieldMetas = new HashMap<String, FieldMeta>();

	/** The definition of the field at the given column: its name, and the settings set on it (see {@link FieldMeta#usesCollationFallback()}). */
	public FieldMeta getFieldMeta(int column) {
		final String name = getColumnName(column);
		synchronized (fieldMetas) {
			FieldMeta meta = fieldMetas.get(name);
			if (meta == null) {
				meta = new FieldMeta();
				meta.name = name;
				fieldMetas.put(name, meta);
			}
			return meta;
		}
	}

	/** The definition of the column at the given index (its format, its order): its node, as {@link #getColumnInfo(int)} gives it. */
	public AbstractNode getColumnDef(int column) {
		return getColumnInfo(column);
	}

	/** The field shown in the row at the given index of a split-rows view (one row per column): its node, as {@link #getColumnInfo(int)} gives it. */
	public AbstractNode getRowAt(int row) {
		return getColumnInfo(row);
	}

	/** The colours of the values in the row at the given index of a split-rows view: those of its column, as {@link #getColorLookup(int)} gives them. */
	public AbstractVisualNode getColorAt(int row) {
		return getColorLookup(row);
	}

	public int fieldCount() {
		return getColumnCount();
	}

	// --- cells

	public Object getValueAt(int column, int row) {
		return getValue(column, row);
	}

	/** The name at the given position, the reverse of {@link #indexOf(String)}: the column's name, null where there is no such column. */
	public String getValueAt(int index) {
		return index < 0 || index >= getColumnCount() ? null : getColumnName(index);
	}

	public Object getCell(int column, int row) {
		return getValue(column, row);
	}

	public Object getCellValue(int column, int row) {
		return getValue(column, row);
	}

	/** The row of this table that holds row {@code row} of {@code source} (FeedValuesTask collects them), as {@link #indexFor(DataTable2, int)}. */
	public int getCellValue(DataTable2 source, int row) {
		return indexFor(source, row);
	}

	public boolean isNull(int column, int row) {
		return getValue(column, row) == null;
	}

	public boolean isEmpty(int column, int row) {
		return isNull(column, row);
	}

	/** Whether the row is flagged in the column (a filter column of the chart's selection): its value there is true. */
	public boolean matches(int column, int row) {
		return Boolean.TRUE.equals(getValue(column, row));
	}

	public Object getRawValue(int column, int row) {
		return getValue(column, row);
	}

	public Object valueAt(int column, int row) {
		return getValue(column, row);
	}

	public Date getDateValue(int column, int row) {
		return getDate(column, row);
	}

	public boolean isMissing(int column, int row) {
		return isNull(column, row);
	}

	/** The range of the column's dates (BoundsList): its series, open-ended where a row has no date in the column. */
	public RangeSpec getRangeSpec(int column) {
		boolean open = false;
		for (int row = 0; row < getRowCount() && !open; row++) {
			open = isMissing(column, row);
		}
		return new RangeSpec(getSeries(column), open);
	}

	public boolean isSet(int column, int row) {
		return !isNull(column, row);
	}

	public Number getNumber(int column, int row) {
		final Object value = getValue(column, row);
		if (value instanceof Number) {
			return (Number) value;
		}
		if (value instanceof Date) {
			return Long.valueOf(((Date) value).getTime());
		}
		return null;
	}

	/**
	 * The value of a numeric cell, or NaN where it is empty or not a number.
	 */
	public double getDouble(int column, int row) {
		final Number n = getNumber(column, row);
		return n == null ? Double.NaN : n.doubleValue();
	}

	public double getDoubleValue(int column, int row) {
		return getDouble(column, row);
	}

	/**
	 * The value of an integer or date cell, or Long.MIN_VALUE where it is empty.
	 */
	public long getLong(int column, int row) {
		final Number n = getNumber(column, row);
		return n == null ? Long.MIN_VALUE : n.longValue();
	}

	/** The time of a date cell in milliseconds, or Long.MIN_VALUE where it is empty. */
	public long getTime(int column, int row) {
		return getLong(column, row);
	}

	public long getLongValue(int column, int row) {
		return getLong(column, row);
	}

	public Date getDate(int column, int row) {
		final Object value = getValue(column, row);
		if (value instanceof Date) {
			return (Date) value;
		}
		if (value instanceof Number) {
			final long time = ((Number) value).longValue();
			return time == Long.MIN_VALUE ? null : new Date(time);
		}
		return null;
	}

	public String getString(int column, int row) {
		final Object value = getValue(column, row);
		return value == null ? null : value.toString();
	}

	public String getStringValue(int column, int row) {
		return getString(column, row);
	}

	public String getStringAt(int column, int row) {
		return getString(column, row);
	}

	/** The text of the item (field) at an index: its label, as the views over the table show it (see {@link #getColumnLabel(int)}). */
	public String getStringAt(int index) {
		return getColumnLabel(index);
	}

	/** Whether the table holds no rows. */
	public boolean isEmptyRange() {
		return getRowCount() == 0;
	}

	/** The rows of the table in the order it shows them (a view orders its rows itself): 0 to the last row. */
	public int[] getIndexArray() {
		final int[] rows = new int[getRowCount()];
		for (int row = 0; row < rows.length; row++) {
			rows[row] = row;
		}
		return rows;
	}

	/** Whether the table has no rows. */
	public boolean isEmpty() {
		return getRowCount() == 0;
	}

	/** Whether the table's rows stand for groups: a table of plain rows keeps no grouping, so it is not one. */
	public boolean asGroup() {
		return false;
	}

	/** The index of the last row, -1 for an empty table. */
	public int getLastRow() {
		return getRowCount() - 1;
	}

	/** The index of the last column, -1 for a table without columns. */
	public int getLastColumn() {
		return getColumnCount() - 1;
	}

	/** The locale, time zone and week rules that the table's values are read and written in. */
	public com.quarelia.util.FormatSettings getLocaleSettings() {
		return com.quarelia.util.FormatSettings.systemCurrent();
	}

	/** The settings that the table's values are written in, as its rows' labels are formatted (BoundsList): {@link #getLocaleSettings()}. */
	public com.quarelia.util.FormatSettings getFormatter() {
		return getLocaleSettings();
	}

	/** The settings that the values of a column are written in. */
	public com.quarelia.util.FormatSettings getFormat(int column) {
		return getLocaleSettings();
	}

	/** The settings that the values of the named column are written in (see {@link #getFormat(int)}). */
	public com.quarelia.util.FormatSettings getFormat(String name) {
		return getFormat(getColumnIndex(name));
	}

	/** Whether a column is read in the table's settings alone: its node gives no format of its own. */
	public boolean usesDefaultFormat(int column) {
		final AbstractNode node = getColumn(column);
		return node == null || node.getFormat() == null;
	}

	/** Whether a column has a format of its own, which its node gives (see {@link #usesDefaultFormat(int)}). */
	public boolean hasFormat(int column) {
		return !usesDefaultFormat(column);
	}

	/** The heading of a column, as written above its values. */
	public String getHeader(int column) {
		return getColumnName(column);
	}

	/** The title of a column: its heading ({@link #getHeader(int)}). */
	public String getTitle(int column) {
		return getHeader(column);
	}

	/**
	 * The text of a cell: empty for an empty cell, or null where
	 * nullForEmpty is set.
	 */
	public String getText(int column, int row, boolean nullForEmpty) {
		final String s = getString(column, row);
		if (s == null) {
			return nullForEmpty ? null : "";
		}
		return s;
	}

	/** The text of the column of the given name in the current row; null where there is no such column or no current row. */
	public String getValue(String name) {
		final int column = getColumnIndex(name);
		final int row = getCurrentRow();
		return column < 0 || row < 0 ? null : getText(column, row, true);
	}

	/** The text of a cell, empty for an empty cell (as {@link #getText(int, int, boolean)}). */
	public String getText(int column, int row) {
		return getText(column, row, false);
	}

	public String valueAt(int column, int row, boolean nullForEmpty) {
		return getText(column, row, nullForEmpty);
	}

	public String getCellText(int column, int row, boolean nullForEmpty) {
		return getText(column, row, nullForEmpty);
	}

	public String getValueAsString(int column, int row, boolean nullForEmpty) {
		return getText(column, row, nullForEmpty);
	}

	/** The variable that formats the column's values: its format and pattern (see {@link #getVariable(int)}). */
	public AbstractVariable getColumnFormat(int column) {
		return getVariable(column);
	}

	/**
	 * The table in which this table's variables are found by name ({@link #indexOf(String)}): this table, whose
	 * columns carry them ({@link #getVariable(int)}).
	 */
	public DataTable2 getVariables() {
		return this;
	}

	/** The table whose rows hold this table's variables, one for each column ({@link #getVariables()}). */
	public DataTable2 getVariableTable() {
		return getVariables();
	}

	/** Whether the table's columns carry variables: it has a column with a node ({@link #getVariable(int)}). */
	public boolean hasVariables() {
		for (int column = 0; column < getColumnCount(); column++) {
			if (getColumn(column) != null) {
				return true;
			}
		}
		return false;
	}

	public String getStringValue(int column, int row, boolean nullForEmpty) {
		return getText(column, row, nullForEmpty);
	}

	/**
	 * The text of a cell as shown to the user: dates and numbers are written
	 * in the column's locale and time zone; empty for an empty cell, or null
	 * where nullForEmpty is set.
	 */
	public String formatValue(int column, int row, boolean nullForEmpty) {
		return formatValue(column, row, nullForEmpty, null);
	}

	/**
	 * As {@link #formatValue(int, int, boolean)}, with dates and numbers written in the given locale (an
	 * export's); null for the column's.
	 */
	public String formatValue(int column, int row, boolean nullForEmpty, java.util.Locale locale) {
		return formatValue(column, getValue(column, row), nullForEmpty, locale);
	}

	/** The label of a row: the text of its cell in the label column, as {@link #formatValue(int, int, boolean)} writes it. */
	public String formatRow(int column, int row, boolean nullForEmpty) {
		return formatValue(column, row, nullForEmpty);
	}

	/** The text that a table view shows for a cell: formatted as shown to the user where format is set, else its plain text. */
	public String getDisplayString(int column, int row, boolean nullForEmpty, boolean format) {
		return format ? formatValue(column, row, nullForEmpty) : getText(column, row, nullForEmpty);
	}

	/**
	 * As {@link #formatValue(int, int, boolean)}, for a value of the column that is given rather than read from a row.
	 */
	public String formatValue(int column, Object value, boolean nullForEmpty) {
		return formatValue(column, value, nullForEmpty, null);
	}

	/** The text of a value of the column as shown to the user (see {@link #formatValue(int, Object, boolean)}); empty for an empty value. */
	public String formatValue(int column, Object value) {
		return formatValue(column, value, false);
	}

	/** The text of a value of the column (see {@link #formatValue(int, Object, boolean)}); GridCellRenderer shows it. */
	public String formatCell(int column, Object value, boolean nullForEmpty) {
		return formatValue(column, value, nullForEmpty);
	}

	/** The text of the cell at the column and row, empty for an empty cell (as {@link #formatValue(int, int, boolean)}). */
	public String formatCell(int column, int row) {
		return formatValue(column, row, false);
	}

	private String formatValue(int column, Object value, boolean nullForEmpty, java.util.Locale locale) {
		if (value == null) {
			return nullForEmpty ? null : "";
		}
		final com.quarelia.util.FormatSettings settings = locale == null ? getFormat(column)
				: getFormat(column).withLocale(locale);
		if (value instanceof Date || isDateField(column) && value instanceof Number) {
			final java.text.DateFormat format = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
					java.text.DateFormat.MEDIUM, settings.locale);
			format.setTimeZone(settings.timeZone);
			return format.format(value instanceof Date ? (Date) value : new Date(((Number) value).longValue()));
		}
		if (value instanceof Number) {
			return java.text.NumberFormat.getInstance(settings.locale).format(value);
		}
		return value.toString();
	}

	public String getFormattedValue(int column, int row, boolean nullForEmpty) {
		return formatValue(column, row, nullForEmpty);
	}

	/** Whether the column writes dates in its own format (see {@link #format(int, Object)}): it holds dates. */
	public boolean formatsText(int column) {
		return isDateField(column);
	}

	/** Whether the column writes numbers in its own format (see {@link #format(int, Object)}): it holds numbers. */
	public boolean formatsNumbers(int column) {
		return isNumericField(column);
	}

	/** A value written as the column writes its values (as {@link #formatValue(int, Object, boolean)}); empty for null. */
	public String format(int column, Object value) {
		return formatValue(column, value, false);
	}

	/** A value written as the column writes its values (as {@link #formatValue(int, Object, boolean)}). */
	public String format(int column, Object value, boolean nullForEmpty) {
		return formatValue(column, value, nullForEmpty);
	}

	/** The range of the dates of a column: the date statistics of its field's node. */
	public DateRangeSeries getDateRange(int column) {
		return getFieldData(column).getDateRange();
	}

	/** The range of the dates of a date-range column (see {@link #getDateRange(int)}). */
	public DateRangeSeries getDateRangeColumn(int column) {
		return getDateRange(column);
	}

	/** The name of a column as its array of values is named: the column's name. */
	public String getArrayName(int column) {
		return getColumnName(column);
	}

	/** Whether a column holds no value in any row. */
	public boolean isEmptyAt(int column) {
		final int rows = getRowCount();
		for (int row = 0; row < rows; row++) {
			if (!isMissing(column, row)) {
				return false;
			}
		}
		return true;
	}

	/** The date format of a column, read from its field's node. */
	public DateFormatProvider getDateFormat(int column) {
		return new DateFormatProvider(getFieldData(column));
	}

	/** The date format of a date column (see {@link #getDateFormat(int)}); null for a column of other values. */
	public DateFormatProvider getDateFormatProvider(int column) {
		return isDateField(column) ? getDateFormat(column) : null;
	}

	/**
	 * The row of the first cell of a column that equals the value, or -1.
	 */
	/**
	 * The index of the column with the given title ({@link #getColumnTitle(int)}), as the lists of the table's columns
	 * show them (DataContextMenu), or -1 where there is none.
	 */
	public int findRow(String title) {
		final int count = getColumnCount();
		for (int i = 0; i < count; i++) {
			if (title != null && title.equals(getColumnTitle(i))) {
				return i;
			}
		}
		return -1;
	}

	public int findRow(int column, Object value) {
		final int rows = getRowCount();
		for (int row = 0; row < rows; row++) {
			final Object v = getValue(column, row);
			if (v == null ? value == null : v.equals(value)) {
				return row;
			}
		}
		return -1;
	}

	public int findIndex(int column, Object value) {
		return findRow(column, value);
	}

	/**
	 * The key of each column's series, by column: a column is the series of its own
	 * field, so column i has key i (SeriesBase.seriesIndex is the field's column).
	 */
	public int[] getSeriesKeys() {
		final int[] keys = new int[getColumnCount()];
		for (int column = 0; column < keys.length; column++) {
			keys[column] = column;
		}
		return keys;
	}

	/** The column whose key (in {@code keys}, by column) is {@code key}, or -1 where none has it. */
	public int findIndex(int[] keys, int key) {
		for (int column = 0; column < keys.length; column++) {
			if (keys[column] == key) {
				return column;
			}
		}
		return -1;
	}

	/**
	 * The row of the underlying table that a row of this table shows; a table
	 * that is no view shows its own rows.
	 */
	public int mapRow(int row) {
		return row;
	}

	/** The row id of a row: the row of the underlying table that it shows (see {@link #mapRow(int)}). */
	public int getRowId(int row) {
		return mapRow(row);
	}

	/** The key of a row within the underlying table: its row id (see {@link #getRowId(int)}). */
	public int keyOf(int row) {
		return getRowId(row);
	}

	/** The record id of a shown row, as the merge of a table lists its records in their shown order: its row id (see {@link #getRowId(int)}). */
	public int columnIndexAt(int row) {
		return getRowId(row);
	}

	/**
	 * The index of the row with the given row id; in a table that is no view
	 * the ids are the indices.
	 */
	public int mapIndex(int row) {
		return row;
	}

	/** The index of the row with the given row id (see {@link #mapIndex(int)}); negative where this table doesn't show it. */
	public int indexOf(int rowId) {
		return mapIndex(rowId);
	}

	/** The rows of this table by row id, as the views over it look a row id up (see {@link #mapIndex(int)}). */
	@Override
	public RowIdMap getIndexMap() {
		return new RowIdMap(this);
	}

	/** The rows of this table by row id, as the views over it map a row id to its row (as {@link #getIndexMap()}). */
	@Override
	public RowIdMap getRowMap() {
		return new RowIdMap(this);
	}

	/**
	 * The row of this table that shows row {@code row} of {@code source} (the
	 * same row when source is this table): the source row's underlying row,
	 * found among this table's rows.
	 */
	public int mapRow(DataTable2 source, int row) {
		if (source == this || source == null) {
			return row;
		}
		return mapIndex(source.mapRow(row));
	}

	/** Where row {@code row} of {@code source} stands in this table, or -1 (see {@link #mapRow(DataTable2, int)}; MainBarometer). */
	public int indexIn(DataTable2 source, int row) {
		return mapRow(source, row);
	}

	public int indexFor(DataTable2 source, int row) {
		return mapRow(source, row);
	}

	/** The row of this table that shows row {@code row} of {@code source} (see {@link #mapRow(DataTable2, int)}). */
	public int getRowIndex(DataTable2 source, int row) {
		return mapRow(source, row);
	}

	/** The row of this table that shows row {@code row} of {@code source} (see {@link #mapRow(DataTable2, int)}). */
	public int toDataRow(DataTable2 source, int row) {
		return mapRow(source, row);
	}

	/** The name of this table's variable (column) that column {@code column} of {@code view} shows, or null. */
	public String getColumnVariable(DataTable2 view, int column) {
		final int index = findColumn(view, column);
		return index < 0 ? null : getColumnName(index);
	}

	/** The row of this table that row {@code row} of {@code view} shows (see {@link #toDataRow(DataTable2, int)}). */
	public int getRowItem(DataTable2 view, int row) {
		return toDataRow(view, row);
	}

	/** The first value of the column, top down, that is not null (the search value of a one-argument SEARCHINDEX); null where it holds none. */
	public Object findFirstValue(int column) {
		final int rows = getRowCount();
		for (int row = 0; row < rows; row++) {
			final Object value = getValue(column, row);
			if (value != null) {
				return value;
			}
		}
		return null;
	}

	/** The row of this table that shows row {@code row} of {@code source}; negative where none does (see {@link #mapRow(DataTable2, int)}). */
	public int findIndex(DataTable2 source, int row) {
		return mapRow(source, row);
	}

	/**
	 * Compares this table's first row with row {@code row} of {@code other}: 0 where the first row is the one that
	 * shows it (see {@link #findIndex(DataTable2, int)}).
	 */
	public int compareRow(DataTable2 other, int row) {
		return Integer.compare(0, findIndex(other, row));
	}

	/**
	 * The rows of this table that show the given rows of {@code source}, in
	 * the same order (see {@link #mapRow(DataTable2, int)}).
	 */
	public int[] mapRows(DataTable2 source, int[] rows) {
		final int[] mapped = new int[rows.length];
		for (int i = 0; i < rows.length; i++) {
			mapped[i] = mapRow(source, rows[i]);
		}
		return mapped;
	}

	/** The rows of this table that show the given rows of {@code source} (see {@link #mapRows(DataTable2, int[])}). */
	public int[] mapIndices(DataTable2 source, int[] rows) {
		return mapRows(source, rows);
	}

	/** The rows of this table that show the given rows of {@code source} (see {@link #mapRows(DataTable2, int[])}). */
	public int[] remapIndexes(DataTable2 source, int[] rows) {
		return mapRows(source, rows);
	}

	/** The set of rows of this table that show the given rows of {@code source}. */
	/**
	 * The rows of this table that show the rows with the given ids of {@code source} (see
	 * {@link #mapRow(DataTable2, int)}), in the same order; ids that this table does not show are left out.
	 */
	public int[] resolveRows(DataTable2 source, int[] ids) {
		final int[] rows = new int[ids.length];
		int n = 0;
		for (final int id : ids) {
			final int row = mapRow(source, id);
			if (row >= 0) {
				rows[n++] = row;
			}
		}
		return n == rows.length ? rows : java.util.Arrays.copyOf(rows, n);
	}

	/**
	 * The rows of this table that show the rows of {@code view} (see {@link #resolveRows(DataTable2, int[])}), as a
	 * selection of this table; rows that this table does not show are left out.
	 */
	public RowView rebaseRow(RowView view) {
		return new RowView(this, resolveRows(view.getOwner(), view.getIndices()));
	}

	/**
	 * The table that holds this table's data now: a table takes its edits and replacements in place (see
	 * {@link DataTable#replaceFrom}), so it is its own current version.
	 */
	public DataTable2 getCurrent() {
		return this;
	}

	/** The row of the source table (see {@link #getSourceTable()}) that a row of this table shows. */
	public int toModelRow(int row) {
		final DataTable2 source = getSourceTable();
		return source == null ? row : source.mapRow(this, row);
	}

	public int sourceRow(int row) {
		return toModelRow(row);
	}

	/** The rows of the source table that the given rows of this table show (see {@link #toModelRow(int)}). */
	public int[] toModelRows(int[] rows) {
		final DataTable2 source = getSourceTable();
		return source == null ? rows.clone() : source.mapRows(this, rows);
	}

	/** The column of the source table that a column of this table shows, or -1. */
	public int toModelColumn(int column) {
		final DataTable2 source = getSourceTable();
		return source == null ? column : source.findColumn(this, column);
	}

	/**
	 * The rows of this table that show none of the given rows of {@code source} (ChartLayout checks only
	 * the rows that an earlier layout did not hold).
	 */
	public java.util.BitSet rowsNotIn(DataTable2 source, java.util.BitSet rows) {
		final java.util.BitSet result = new java.util.BitSet(getRowCount());
		result.set(0, getRowCount());
		for (int row = rows.nextSetBit(0); row >= 0; row = rows.nextSetBit(row + 1)) {
			final int mapped = mapRow(source, row);
			if (mapped >= 0) {
				result.clear(mapped);
			}
		}
		return result;
	}

	/** The row id of a row (see {@link #getRowId(int)}). */
	public int rowToId(int row) {
		return getRowId(row);
	}

	/** The index in this table of column {@code column} of {@code source}, or -1 (see {@link #findColumn(DataTable2, int)}). */
	public int mapColumnIndex(DataTable2 source, int column) {
		return findColumn(source, column);
	}

	public com.quarelia.util.IntSet mapRows(DataTable2 source, com.quarelia.util.IntSet rows) {
		return com.quarelia.util.IntSets.ofUnsorted(mapRows(source, rows.toIntArray()));
	}

	public com.quarelia.util.IntSet findRows(DataTable2 source, com.quarelia.util.IntSet rows) {
		return mapRows(source, rows);
	}

	/** The rows of this table that show the given rows of {@code source}; a row that this table doesn't show is left out (see {@link #mapRow(DataTable2, int)}). */
	public java.util.BitSet mapRows(DataTable2 source, java.util.BitSet rows) {
		final java.util.BitSet mapped = new java.util.BitSet();
		for (int row = rows.nextSetBit(0); row >= 0; row = rows.nextSetBit(row + 1)) {
			final int own = mapRow(source, row);
			if (own >= 0) {
				mapped.set(own);
			}
		}
		return mapped;
	}

	/**
	 * The rows of this table that show the given rows of {@code source} (see
	 * {@link #mapRow(DataTable2, int)}).
	 */
	public java.util.BitSet translateBits(DataTable2 source, java.util.BitSet rows) {
		if (source == this || source == null) {
			return (java.util.BitSet) rows.clone();
		}
		final java.util.BitSet mapped = new java.util.BitSet();
		for (int row = rows.nextSetBit(0); row >= 0; row = rows.nextSetBit(row + 1)) {
			final int own = mapRow(source, row);
			if (own >= 0) {
				mapped.set(own);
			}
		}
		return mapped;
	}

	public java.util.BitSet applyTo(DataTable2 source, java.util.BitSet rows) {
		return translateBits(source, rows);
	}

	/** As {@link #translateBits(DataTable2, java.util.BitSet)}, where the source is a table. */
	@Override
	public java.util.BitSet convertBits(Context2 source, java.util.BitSet rows) {
		return source instanceof DataTable2 || source == null ? translateBits((DataTable2) source, rows)
				: super.convertBits(source, rows);
	}

	/**
	 * The table whose rows are the row ids of this table's rows: its base table,
	 * which maps the rows of its views to its own.
	 */
	public DataTable2 getRowMapper() {
		return getBaseTable();
	}

	/**
	 * The chain of tables that this one stands in, from the root (the table that is no view) down to this table:
	 * each table after the first is a view of the one before it (see {@link #isDerived()}).
	 */
	public List<DataTable2> getPathToRoot() {
		final List<DataTable2> path = new ArrayList<DataTable2>();
		for (DataTable2 table = this; table != null && !path.contains(table); table = table.isDerived() ? table.getSourceModel() : null) {
			path.add(0, table);
		}
		return path;
	}

	/** The table at the root of this table's chain of views: its base table ({@link #getBaseTable()}). */
	public DataTable2 getRootTable() {
		return getBaseTable();
	}

	/** The tree of the editors opened on the table's columns ({@link ColumnNode}s as user objects), under the table. */
	private final javax.swing.tree.DefaultMutableTreeNode nodeTree = new javax.swing.tree.DefaultMutableTreeNode(this);

	/** The tree of the editors opened on the table's columns (see {@link com.quarelia.pub.ColumnSettings#nodes}). */
	public javax.swing.tree.DefaultMutableTreeNode getNodeTree() {
		return nodeTree;
	}

	/** The project structure that views made for the table are registered with (ReportType2): its project's model. */
	public ProjectModel4 getReport() {
		return getProject().getModel();
	}

	/** The level of the table's chain of views that a link graph's items stand at: the table's own ({@link #getLevel()}). */
	public int getLinkLevel() {
		return getLevel();
	}

	/**
	 * The row of this table that shows row {@code row} of the table at the given level of its chain of views (see
	 * {@link #getPathToRoot()}); -1 where there is no such level or this table doesn't show the row.
	 */
	public int getItemInLevel(int level, int row) {
		final List<DataTable2> path = getPathToRoot();
		if (level < 0 || level >= path.size() || row < 0) {
			return -1;
		}
		return mapRow(path.get(level), row);
	}

	/** The row a link graph's selection is anchored at: the table's current row ({@link #getCurrentRow()}). */
	public int getAnchorZone() {
		return getCurrentRow();
	}

	/** Whether a link graph may not change the table's items: no values can be written to it ({@link #isLocked()}). */
	public boolean isSelectionLocked() {
		return isLocked();
	}

	/** The policy of the table's selection: whether a view may change which rows are selected (SelectionModel2 asks it). */
	public final class SelectionPolicy {
		/** The policy that the handler follows: this one. */
		public SelectionPolicy getPolicy() {
			return this;
		}

		/** Whether the view may change the table's selection: unless the selection is locked ({@link #isSelectionLocked()}). */
		public boolean allows(Object view) {
			return !isSelectionLocked();
		}
	}

	/** The handler of the table's selection, with the policy that a view's selection changes follow. */
	public SelectionPolicy getSelectionHandler() {
		return new SelectionPolicy();
	}

	/** The key under which a column's value goes into a new item (ChartLayout.showPopupAt): the column's name. */
	public String getNavigationKey(int column) {
		return getColumnName(column);
	}

	/** The table whose formula project a link graph applies to its items: the base table ({@link #getBaseTable()}). */
	public DataTable2 getSelectionContext() {
		return getBaseTable();
	}

	/** The row ids of the rows that hold a value in the column (see {@link #getRowId(int)}). */
	public int[] getItemIds(int column) {
		final int rows = getRowCount();
		final int[] ids = new int[rows];
		int count = 0;
		for (int row = 0; row < rows; row++) {
			if (getValueAt(column, row) != null) {
				ids[count++] = getRowId(row);
			}
		}
		return java.util.Arrays.copyOf(ids, count);
	}

	/** How many tables its chain of views holds down to it: itself and the tables it is a view of. */
	public int getLevelCount() {
		return getLevel() + 1;
	}

	/** How deep the table stands in its chain of views: a table that is no view 0, a view one below its source. */
	public int getLevel() {
		return isDerived() ? getSourceModel().getLevel() + 1 : 0;
	}

	/**
	 * Whether the table is a view of another table (its source model), whose
	 * rows it shows.
	 */
	public boolean isDerived() {
		final DataTable2 source = getSourceModel();
		return source != null && source != this;
	}

	/**
	 * Whether the table stands against another table, its source model, whose rows it shows (see {@link #isDerived()}):
	 * the barometers count its rows against its own and not against the workspace's.
	 */
	public boolean isComparisonTable() {
		return isDerived();
	}

	/** The number of the open views of this table: the tables whose source model it is (see {@link #getChild(int)}). */
	public int getChildCount() {
		return getChildTables().size();
	}

	/** The open view of this table at the index, in the order the views were opened. */
	@Override
	public DataTable2 getChild(int index) {
		return getChildTables().get(index);
	}

	private List<DataTable2> getChildTables() {
		final List<DataTable2> children = new ArrayList<DataTable2>();
		for (DataTable2 table : OPEN_TABLES) {
			if (table != this && table.getSourceModel() == this) {
				children.add(table);
			}
		}
		return children;
	}

	/**
	 * Whether the rows of this table are found among the workspace's rows through its lookup
	 * ({@link FilteredIndexPolicy.Lookup}): so are those of a view of another table.
	 */
	public boolean isIndexed() {
		return isDerived();
	}

	/** The row of the underlying table that a row of this table shows (see {@link #mapRow(int)}). */
	public int rowOf(int row) {
		return mapRow(row);
	}

	/** The rows of this table that show the given rows of the lookup's table. */
	public java.util.BitSet selectRows(FilteredIndexPolicy.Lookup lookup, java.util.BitSet rows) {
		return lookup.rowsOf(this, rows);
	}

	// --- listeners

	/** The state of the table's actions: the handler that is current for it and its listeners, made on first use. */
	private StateManager actionState;

	/** The state of the table's actions (see {@link StateManager}); DataTable gives its own. */
	public StateManager getState() {
		if (actionState == null) {
			actionState = new StateManager(this);
		}
		return actionState;
	}

	public void addListener(Object listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void removeListener(Object listener) {
		listeners.remove(listener);
	}

	public List<Object> getListeners() {
		return listeners;
	}

	/**
	 * Hand the changes of this table to a binder until it unbinds itself.
	 */
	public void addBinder(ModelBinder binder) {
		addListener(binder);
	}

	public void removeBinder(ModelBinder binder) {
		removeListener(binder);
	}

	/**
	 * Hand the changes of this table to a handler until it is removed.
	 */
	public void addChangeHandler(ChangeHandler handler) {
		addListener(handler);
	}

	public void removeChangeHandler(ChangeHandler handler) {
		removeListener(handler);
	}

	public void attach(ChangeHandler handler) {
		addListener(handler);
	}

	public void detach(ChangeHandler handler) {
		removeListener(handler);
	}

	/** Hand the changes of this table to a model listener until it is removed (WorkspacePanel's view listener). */
	public void addModelListener(ModelListener listener) {
		addListener(listener);
	}

	public void removeModelListener(ModelListener listener) {
		removeListener(listener);
	}

	public void addTableListener(TableListener listener) {
		addListener(listener);
	}

	/** Hand the changes of this table to a change listener until it is removed (ToolbarOptionsMenu). */
	public void addChangeListener(ChangeListener listener) {
		addListener(listener);
	}

	public void removeChangeListener(ChangeListener listener) {
		removeListener(listener);
	}

	/**
	 * Hand a change of this table to its binders, table listeners and data change listeners.
	 */
	public void fireChange(ChangeEvent2 event) {
		dataVersion.cellDataVer++;
		for (Object listener : listeners) {
			if (listener instanceof ChangeHandler) {
				((ChangeHandler) listener).handle(event);
			} else if (listener instanceof TableListener) {
				((TableListener) listener).handle(event);
			} else if (listener instanceof ChangeListener) {
				((ChangeListener) listener).handle(event);
			} else if (listener instanceof ChangeEvent3Listener) {
				((ChangeEvent3Listener) listener).handle(event);
			} else if (listener instanceof Observable) {
				((Observable) listener).refresh6();
			}
		}
	}

	/** What keeps the table's selection (SelectionMouseHandler clears it there): the table itself, see {@link #getSelection()}. */
	public DataTable2 getSelectionManager() {
		return this;
	}

	/** Where the changes of the table's settings are posted and the controls that show them register (ItemCheckPane, ValueCollectPane): the table itself. */
	public DataTable2 getChangeHub() {
		return this;
	}

	/** A control that shows a setting of the table: it shows the value again at each change ({@link #fireChange}). */
	public void register(Observable control) {
		addListener(control);
	}

	/** Posts a change of the table's settings to its listeners, as {@link #fireChange(ChangeEvent2)}. */
	public void postEvent(ChangeEvent2 event) {
		fireChange(event);
	}

	/** Where the changes of the table's data go out to their listeners ({@link #fireChange}): the table itself. */
	public DataTable2 getDataEvents() {
		return this;
	}

	/** Where the changes of the table's settings are told to its listeners ({@link #fireChange(com.quarelia.pub.SessionView, NodeProperty)}): the table itself. */
	public DataTable2 getNotifier() {
		return this;
	}

	/** Tell the table's listeners that the setting changed for the view (under the view's layout key). */
	public void fireChange(com.quarelia.pub.SessionView view, NodeProperty property) {
		fireChange(ChangeEvent2.create(this, property, view.getLayoutInfo()));
	}

	/** The table that a row menu acts on (TableRowMenuAction): the table itself. */
	public DataTable2 getInstance() {
		return this;
	}

	/** Tells the table's listeners that the setting of the item at the index changed for the view ({@link #fireChange(com.quarelia.pub.SessionView, NodeProperty)}). */
	public void apply(com.quarelia.pub.SessionView view, NodeProperty property, int index, OrderedName source) {
		fireChange(view, property);
	}

	/** The table that hands this table's changes to its binders ({@link #fireChange}): the table itself. */
	public DataTable2 getDispatcher() {
		return this;
	}

	/** Hands a change of this table to its listeners: the same as {@link #fireChange(ChangeEvent2)}. */
	public void dispatch(ChangeEvent2 event) {
		fireChange(event);
	}

	/** Where a change of the table's settings is told to its listeners (DialogMenuSection): the table itself. */
	public DataTable2 getListener() {
		return this;
	}

	/** Tells the table's listeners of the change, as {@link #fireChange(ChangeEvent2)}. */
	public void notify(ChangeEvent2 event) {
		fireChange(event);
	}

	/** The source of the table's panel settings: the table itself, which is a PanelSource. */
	public PanelSource getPanelSource() {
		return this;
	}

	/**
	 * Whether changes of the given table still go out through this dispatcher: while this table is
	 * open, for itself and for the views built on it (ModelBinder unbinds otherwise).
	 */
	public boolean accepts(DataTable2 table) {
		if (isClosed()) {
			return false;
		}
		for (DataTable2 t = table; t != null; t = t.isDerived() ? t.getSourceModel() : null) {
			if (t == this) {
				return true;
			}
		}
		return false;
	}

	/** The version counters of this table; each change handed to the listeners counts one. */
	private final DatasetVersion dataVersion = new DatasetVersion();

	/** The number of changes handed to the listeners so far (IndexedCell keeps it to see whether its label is current). */
	public int getRevision() {
		return (int) dataVersion.cellDataVer;
	}

	/**
	 * A copy of the table's fields and values, held by a table of its own, so that edits made to it leave this
	 * table as it is (EditorMenu's tool panel, AbstractGridView's default selection).
	 */
	public DataTable2 copy() {
		final int columnCount = getColumnCount();
		final String[] names = new String[columnCount];
		final Class<?>[] types = new Class<?>[columnCount];
		final Object[] columns = copyColumns(names, types);
		return new DataTable(names, types, columns, getRowCount(), getDefaultValue(), getLocaleSettings());
	}

	/**
	 * The table as a change set: itself where it is one, else a change set of its fields and values, which the
	 * caller releases (as AbstractAttribute.releaseArgs does).
	 */
	public ChangeSet toChangeSet() {
		if (this instanceof ChangeSet) {
			return (ChangeSet) this;
		}
		final int columnCount = getColumnCount();
		final String[] names = new String[columnCount];
		final Class<?>[] types = new Class<?>[columnCount];
		final Object[] columns = copyColumns(names, types);
		return new ChangeSet(names, types, columns, getRowCount(), getDefaultValue(), getLocaleSettings());
	}

	/** The same as {@link #toChangeSet()}. */
	public ChangeSet asChangeSet() {
		return toChangeSet();
	}

	/** The same as {@link #toChangeSet()}. */
	public ChangeSet getChangeSet() {
		return toChangeSet();
	}

	/** The same as {@link #toChangeSet()}: the changes that an action applies (ActionButtonPanel). */
	public ChangeSet getChanges() {
		return toChangeSet();
	}

	/** The records of the table as a change set, which the actions that feed values into the table refresh (see {@link #toChangeSet()}). */
	public ChangeSet getRecordSource() {
		return toChangeSet();
	}

	/** Fills in the names and types of the columns and returns the values of each column, row by row. */
	private Object[] copyColumns(final String[] names, final Class<?>[] types) {
		final int rowCount = getRowCount();
		final Object[] columns = new Object[names.length];
		for (int c = 0; c < names.length; c++) {
			names[c] = getColumnName(c);
			types[c] = getColumnType(c);
			final Object[] values = new Object[rowCount];
			for (int row = 0; row < rowCount; row++) {
				values[row] = getValue(c, row);
			}
			columns[c] = values;
		}
		return columns;
	}

	/**
	 * A table derived from this one (such as the rows that subset options select): the result of the task.
	 */
	public DataTable2 derive(final com.quarelia.util.Task5<? extends DataTable2, RuntimeException> task) {
		return task.call();
	}

	/** Runs a task on this table (a view handle resolves its cached view so) and gives its result. */
	public <T> T submit(final com.quarelia.util.Task5<T, RuntimeException> task) {
		return task.call();
	}

	/** The information on the data source that this table was read from ({@link DataSourceInfo}), under its title. */
	public DataSourceInfo getSourceInfo() {
		return new DataSourceInfo(this, getTitle());
	}

	private static final java.util.concurrent.atomic.AtomicInteger lastId = new java.util.concurrent.atomic.AtomicInteger();

	/** The number of this table, given when it is made; no two tables have the same. */
	private final int id = lastId.incrementAndGet();

	/** The number of this table: the models that show a table tell a new table from the one they showed by it. */
	public int getId() {
		return id;
	}

	/**
	 * The version of this table at this moment (a snapshot of its counters).
	 */
	public DataVersion getVersion() {
		return dataVersion.createSnapshot();
	}

	/**
	 * The state of this table at this moment: the table at the snapshot of its counters (as {@link #getVersion()}).
	 */
	public TableSource getSnapshot() {
		return new TableSource(this, getVersion());
	}

	private final EventBatch eventQueue = new EventBatch(this);

	/** The queue of the table's changes, under the name a view's column move flushes it by (ColumnMoveListener). */
	public final EventBatch refreshTimer = eventQueue;

	/**
	 * The queue through which changes of this table are posted, so that a
	 * batch of edits reaches the listeners once it is done.
	 */
	public EventBatch getEventQueue() {
		return eventQueue;
	}

	/** The table that keeps the colours of the table's views (a ColourOption's table): its root table. */
	public DataTable2 getColourScheme() {
		return getRoot();
	}

	/** The queue of the tasks that run after the table's next change is handed on ({@link EventBatch#submit}). */
	public EventBatch getTaskQueue() {
		return getEventQueue();
	}

	/** The checksums of the table's data and settings as they stand now (the value that a binding of the table keeps, LoadRunner). */
	public ValueBase<?> getChecksums() {
		final ValueBase<?> checksums = ValueBase.createEmpty();
		checksums.applyState(this, null);
		return checksums;
	}

	private final SliderHandler sliderHandler = new SliderHandler();

	/** The handler that applies the values of the sliders of the table's views (SliderSettingsPage). */
	public SliderHandler getSliderHandler() {
		return sliderHandler;
	}

	/** The queue of this table's changes (see {@link #getEventQueue()}). */
	@Override
	public EventBatch getEvents() {
		return eventQueue;
	}

	/**
	 * Brings the table up to date after a change of its data and hands the
	 * change on to its listeners; views first drop what they cached.
	 */
	protected void reset(ChangeEvent2 e) {
		fireChange(e);
	}

	/** Applies a change that reached the table's view (ActionTargetHandler) to the table, as {@link #reset(ChangeEvent2)} does. */
	public void apply(ChangeEvent2 event) {
		reset(event);
	}

	/** Brings the whole table up to date: its views redraw everything they show of it. */
	public void refresh() {
		reset(ChangeEvent2.createAll(this));
	}

	/** Tells the table's listeners that all of it changed, as {@link #refresh()} (BarChartView, after building a row subset). */
	public void reset() {
		refresh();
	}

	/** Whether the views of the table follow its changes at once (BindingSink flushes them): on unless the table's auto_refresh option is set off. */
	public boolean isAutoRefresh() {
		return Constants.autoRefresh.isEnabled(this);
	}

	/**
	 * The rows of the table as a set of row indices; in a table that is no
	 * view these are all its rows, in order.
	 */
	public com.quarelia.util.IntSet createView(boolean leaveUnchanged) {
		return com.quarelia.util.IntSets.ofRange(0, getRowCount());
	}

	public com.quarelia.util.IntSet getRowSet(boolean leaveUnchanged) {
		return createView(leaveUnchanged);
	}

	/**
	 * Makes the table ready to be read by blocks, so that their fingerprints of its data hold; a {@link DataTable}
	 * seals its data, a table that holds no data of its own to seal is ready as it is.
	 */
	public void prepare() {
	}

	/** The rows of the table as a set of row indices, as {@link #getRowSet(boolean)} gives them unchanged. */
	public com.quarelia.util.IntSet getRowSet() {
		return getRowSet(true);
	}

	// --- the node of this table in the tree of its binding sink

	private Binding binding;

	public Binding getBinding() {
		return binding;
	}

	void setBinding(Binding binding) {
		this.binding = binding;
	}

	public BindingSink getBindingSink() {
		return binding == null ? null : binding.getOwner();
	}

	/** The registry that the table's bindings are imported into: its binding sink ({@link #getBindingSink()}). */
	public BindingSink getImporter() {
		return getBindingSink();
	}

	/** Attaches the table to a tree of its own binding sink, where it is in none yet. */
	public synchronized void ensureBound() {
		if (binding == null)
			BindingSink.createFor(this);
	}

	/**
	 * The table whose values hold the text styles of its views (the table that ViewSettings' style sources read):
	 * its base table, so that the filtered tables of a data set show its styles.
	 */
	public DataTable2 getStyleSource() {
		return getBaseTable();
	}

	/** The table whose appearance this one shows (ViewBarometer's colour scheme): the same as {@link #getStyleSource()}. */
	public DataTable2 getStyle() {
		return getStyleSource();
	}

	/**
	 * Whether the active filter of the table's workspace uses the column (see {@link SelectionTreeNode#supports(String)});
	 * false where the table is in no started workspace.
	 */
	public boolean hasFilter(int column) {
		final WorkspaceManager workspace = getWorkspace();
		if (column < 0 || workspace == null || !workspace.isStarted()) {
			return false;
		}
		final SelectionTreeNode filter = workspace.getFilter().getSelectionModel();
		return filter != null && filter.supports(getColumnName(column));
	}

	/** Whether the active filter uses the column (see {@link #hasFilter(int)}). */
	public boolean isFiltered(int column) {
		return hasFilter(column);
	}

	/** Whether the table is set up for its views: open and attached to its binding tree (see {@link #ensureBound()}). */
	public synchronized boolean isInitialized() {
		return binding != null && !isClosed();
	}

	/** Whether the table's set-up is still pending (not yet {@link #isInitialized()}), so a load on it must wait (ResourceFetchTask). */
	public boolean isDeferred() {
		return !isInitialized();
	}

	/** Whether a row must be brought up to date before it is read (the table's set-up is still pending). */
	public boolean needsRowSync() {
		return isDeferred();
	}

	/** Brings the table up to date before the given row is read ({@link #recalculateIfPending()}). */
	public void syncRow(int row) {
		recalculateIfPending();
	}

	/**
	 * Brings the table up to date where its set-up is still pending ({@link #isDeferred()}): binds it and refreshes
	 * its views. Gives the table itself.
	 */
	public DataTable2 recalculateIfPending() {
		if (isDeferred() && !isClosed()) {
			ensureBound();
			refresh();
		}
		return this;
	}

	/** The saved settings of the document that the table was read from (whether it is a legacy file); null where none is set. */
	private DocumentSettings header;

	public DocumentSettings getHeader() {
		return header;
	}

	public void setHeader(DocumentSettings header) {
		this.header = header;
	}

	// --- the property context of each field, and the details

	private final Map<Integer, RowContext> rowContexts = new HashMap<Integer, RowContext>();

	private DetailsController detailsController;

	/** The owner of the table's option values where no details panel owns them; made when first needed. */
	private ViewOwner valueOwner;

	/** The owner of the option values of the table's views: the details panel where it is one, else the table's own. */
	synchronized ValueOwner getValueOwner() {
		final ValueOwner panel = getSecondaryView();
		if (panel != null)
			return panel;
		if (valueOwner == null)
			valueOwner = new ViewOwner(this);
		return valueOwner;
	}

	/** The owner of the table's views: the details panel where it is one, else the table's own owner (see {@link #getValueOwner()}). */
	public synchronized ViewOwner getViewOwner() {
		final ValueOwner panel = getSecondaryView();
		if (panel instanceof ViewOwner)
			return (ViewOwner) panel;
		if (valueOwner == null)
			valueOwner = new ViewOwner(this);
		return valueOwner;
	}

	private final PanelDescriptor descriptor = new PanelDescriptor() {
		@Override
		public ValueOwner getSecondaryView() {
			return getValueOwner();
		}
	};

	/**
	 * The property context of the field at the given index: the values of the
	 * properties that are set for that field. The table creates it once and
	 * keeps it.
	 */
	public synchronized RowContext contextAt(int row) {
		RowContext context = rowContexts.get(Integer.valueOf(row));
		if (context == null) {
			context = new RowContext(this, row);
			rowContexts.put(Integer.valueOf(row), context);
		}
		return context;
	}

	/**
	 * The property context of the field at the given index (see {@link #contextAt(int)}).
	 */
	public RowContext getProperty(int column) {
		return contextAt(column);
	}

	/** Which devices the field at the given column is shown on (see {@link DeviceFilter}). */
	public DeviceFilter getColumnFilter(int column) {
		return new DeviceFilter(getRecord(column));
	}

	/** Which devices each field is shown on, one filter per column, as the filter menus list them (see {@link #getColumnFilter(int)}). */
	public java.util.List<DeviceFilter> getFilters() {
		final java.util.List<DeviceFilter> filters = new java.util.ArrayList<DeviceFilter>();
		for (int column = 0; column < getColumnCount(); column++) {
			filters.add(getColumnFilter(column));
		}
		return filters;
	}

	/** Which devices the item at the given index is shown on, as the row menus read it (see {@link #getColumnFilter(int)}). */
	public DeviceFilter getFilter(int index) {
		return getColumnFilter(index);
	}

	/**
	 * Which devices a field is shown on, as {@link AccessRules} keeps it: a field kept shown everywhere is locked, and
	 * a device holds the field where the field is shown on it.
	 */
	public static final class DeviceFilter {

		private final CaseInsensitiveName column;

		DeviceFilter(CaseInsensitiveName column) {
			this.column = column;
		}

		/** The name of the field that the filter is for. */
		public CaseInsensitiveName getColumn() {
			return column;
		}

		/** Whether the field's showing on the device may not be changed: the field is kept shown on every device. */
		public boolean isLocked(Key2 device) {
			return AccessRules.hideFlag.isEnabled(column);
		}

		/** Whether the field is shown on the device (see {@link AccessRules#getDisplayValue(Key2, CaseInsensitiveName)}). */
		public boolean contains(Key2 device) {
			return AccessRules.SHOWN.equals(AccessRules.getDisplayValue(device, column));
		}

		/** Whether the field is shown on the device, as the row menus ask it (see {@link #contains(Key2)}). */
		public boolean matches(Key2 device) {
			return contains(device);
		}
	}

	/** The item at the given index, as changes and references name it: its property context (see {@link #contextAt(int)}). */
	public PanelSource getBean(int index) {
		return contextAt(index);
	}

	/** The value type of the item at the given index (see {@link #getColumnType(int)}). */
	public Class<?> getBeanClass(int index) {
		return getColumnType(index);
	}

	/** The flags of the item at the given index: its property context (see {@link RowContext#isFlagged()}). */
	public RowContext getAttributes(int index) {
		return contextAt(index);
	}

	/** What asks before the item at the given index is moved or deleted: its property context (see {@link RowContext#shouldConfirm()}). */
	public RowContext getValidator(int index) {
		return contextAt(index);
	}

	/** The settings of the field at the given row of a table of fields: its property context (see {@link #contextAt(int)}). */
	public RowContext getSetting(int row) {
		return contextAt(row);
	}

	/** The view of the field at the given index, as the view menus and buttons name it: its property context (see {@link #contextAt(int)}). */
	public RowContext getView(int index) {
		return contextAt(index);
	}

	/** Finds the view of a field of a table, with its formula error (DialogContext). */
	public static class ViewTracker {
		/** The view of the field at the given index of the given table (see {@link DataTable2#getView(int)}). */
		public RowContext lookup(DataTable2 table, int index) {
			return table.getView(index);
		}
	}

	private static final ViewTracker viewTracker = new ViewTracker();

	/** The tracker that finds the views of fields with their formula errors. */
	public ViewTracker getViewTracker() {
		return viewTracker;
	}

	/** The name of the field at the given row of a table of fields (see {@link #getSetting(int)}). */
	public String getRowName(int row) {
		return contextAt(row).getName();
	}

	/** The number of options of a table of options, such as the views that SelectionDialog2 offers: its rows (see {@link #getCount()}). */
	public int getOptionCount() {
		return getCount();
	}

	/** The name of the option at the given row, as {@link #getRowName(int)} gives it. */
	public String getOptionName(int row) {
		return getRowName(row);
	}

	/** The key that the settings of the record (field) at the given index are kept under: the name of its column. */
	public String getRecordKey(int index) {
		return getColumnName(index);
	}

	/** The node that the view settings of the field at the given index are read from: its property context (see {@link #contextAt(int)}). */
	public RowContext getModelFactory(int column) {
		return contextAt(column);
	}

	/** The node that the settings of the table as a whole are read from: the table itself (see {@link #getModelFactory(int)}). */
	public PanelSource getModelFactory() {
		return this;
	}

	/**
	 * The property context of the field with the given name.
	 */
	public RowContext contextFor(String name) {
		final int row = getColumnIndex(name);
		if (row < 0) {
			throw new IllegalArgumentException(name);
		}
		return contextAt(row);
	}

	/**
	 * The property context of the table as a whole: its primary view is the
	 * descriptor that the table keeps; its secondary view is the panel that
	 * shows the details of the table, where that is a value owner.
	 */
	@Override
	public PanelDescriptor getPrimaryView() {
		return descriptor;
	}

	@Override
	public ValueOwner getSecondaryView() {
		final DetailsController.Panel panel = getDetailsController().getPanel();
		return panel instanceof ValueOwner ? (ValueOwner) panel : null;
	}

	/** The property context that holds the settings bound to the table as a whole: the table itself. */
	public PanelSource getBindings() {
		return this;
	}

	/** The node that the table's settings are set on, as change events test them: the table itself (see {@link #getBindings()}). */
	public DataTable2 getScope() {
		return this;
	}

	/** The panel of the table as a whole, that a view with no panel index binds to: the table itself. */
	public PanelModel getPrimaryPanel() {
		return this;
	}

	/** The panel of the field at the given position: its property context (see {@link #contextAt(int)}). */
	public PanelModel getPanel(int column) {
		return contextAt(column);
	}

	/**
	 * The window that shows the table: the frame that holds the panel of its
	 * details, or null while the panel is in none.
	 */
	public java.awt.Frame getFrame() {
		final DetailsController.Panel panel = getDetailsController().getPanel();
		return panel instanceof java.awt.Component
				? (java.awt.Frame) javax.swing.SwingUtilities.getAncestorOfClass(java.awt.Frame.class, (java.awt.Component) panel)
				: null;
	}

	/** The values that properties keep for the table's views; made on first use (see {@link #getPropertyStore()}). */
	private PropertyStore propertyStore;

	/** The values that properties keep for the table's views (PortalViewField clears its own there). */
	public synchronized PropertyStore getPropertyStore() {
		if (propertyStore == null) {
			propertyStore = new PropertyStore();
		}
		return propertyStore;
	}

	/** The edits of the table that can be undone and redone; made on first use (see {@link #getViewState()}). */
	private ConnectionSession viewState;

	/**
	 * The edits made to the table, which can be undone and redone, whose {@code events} the views listen to: those
	 * of its base table where it is a view of another ({@link #getBaseTable()}).
	 */
	public ConnectionSession getViewState() {
		final DataTable2 base = getBaseTable();
		if (base != this) {
			return base.getViewState();
		}
		synchronized (this) {
			if (viewState == null) {
				viewState = new ConnectionSession();
				viewState.events.setTable(this);
			}
			return viewState;
		}
	}

	/** The selections made in the table, kept apart from its edits; made on first use (see {@link #getSelectionState()}). */
	private ConnectionSession selectionState;

	/**
	 * The selections made in the table, which can be undone and redone as its edits can ({@link #getViewState()}),
	 * whose {@code events} the views listen to: those of its base table where it is a view of another.
	 */
	public ConnectionSession getSelectionState() {
		final DataTable2 base = getBaseTable();
		if (base != this) {
			return base.getSelectionState();
		}
		synchronized (this) {
			if (selectionState == null) {
				selectionState = new ConnectionSession();
				selectionState.events.setTable(this);
			}
			return selectionState;
		}
	}

	/** The changes made to the table, in the order they were made: its history (see {@link #getHistory()}). */
	public CommandHistory getChangeLog() {
		return getHistory();
	}

	/**
	 * The transactions of a table: the settings written between {@link #begin()} and the matching {@link #end()}
	 * form one compound change of the table's history, whose listeners hear of it once, at its end; a recorded
	 * change is applied to the table through {@link #submit}.
	 */
	public final class Transactions {

		private int depth;

		private Transactions() {
		}

		/** Opens a transaction; transactions nest. */
		public void begin() {
			synchronized (this) {
				depth++;
			}
			getHistory().beginCompound();
		}

		/** Closes the transaction that {@link #begin()} opened; the outermost one tells the history's listeners. */
		public void end() {
			synchronized (this) {
				if (depth == 0) {
					return;
				}
				depth--;
			}
			getHistory().endCompound();
		}

		/** Opens a transaction, as {@link #begin()} does (the table's undo unit, see {@link DataTable2#getUndoManager()}). */
		public void beginTransaction() {
			begin();
		}

		/** Closes the transaction that {@link #beginTransaction()} opened, as {@link #end()} does. */
		public void endTransaction() {
			end();
		}

		/** Opens a transaction, as {@link #begin()} does (an update of several settings that is undone as one). */
		public void beginUpdate() {
			begin();
		}

		/** Closes the transaction that {@link #beginUpdate()} opened, as {@link #end()} does. */
		public void endUpdate() {
			end();
		}

		/** Whether a transaction is open. */
		public synchronized boolean isActive() {
			return depth > 0;
		}

		/** Runs the change (an action list, say) on the table, reporting progress under the task and failures from parent. */
		public void execute(Action3<?> change, DataTable2 context, com.quarelia.util.TaskNode task, java.awt.Component parent) {
			change.execute(DataTable2.this.asDataTable(), true, true, context, null, task, parent, new ItemHolder2());
		}

		/**
		 * Applies the change to the table, registering it with the table's change set (the one it opens as a
		 * {@link ChangeSetProvider}).
		 */
		public void submit(Action<?> change, OrderedName name, com.quarelia.util.TaskNode task, java.awt.Component parent) {
			final DataTable2 table = DataTable2.this;
			final ChangeSet changeSet = table instanceof ChangeSetProvider ? ((ChangeSetProvider) table).open(task) : null;
			change.applyTo(changeSet, true, true, table, name, task, parent, new ItemHolder2());
		}
	}

	private final Transactions transactions = new Transactions();

	/** The marks of the table's rows, that the item list of a view draws (ListItemRenderer). */
	public FilterFlags.ColumnMark getRowMarks() {
		return FilterFlags.rowMarks;
	}

	/** Opens an update of the table's rows that is undone as one ({@link Transactions#beginUpdate()}). */
	public void beginUpdate() {
		getTransactions().beginUpdate();
	}

	/** The transactions of the table (see {@link Transactions}). */
	public Transactions getTransactions() {
		return transactions;
	}

	/** The transactions of the table, as {@link #getTransactions()} gives them. */
	public Transactions getTransaction() {
		return transactions;
	}

	/** The table's undo unit: its transactions, each of which makes one compound change of its history. */
	public Transactions getUndoManager() {
		return transactions;
	}

	/** The batch that changes made together are grouped in: the table's transactions (GroupDefinition.applyChanges). */
	public Transactions getChangeBatch() {
		return transactions;
	}

	/** Hands a change to the table's listeners, as {@link #fireChange(ChangeEvent2)} does (GroupDefinition.applyChanges). */
	public ChangeHandler getChangeHandler() {
		return this::fireChange;
	}

	/** The name under which the table shows ({@link #getLabel()}). */
	public String getDisplayName() {
		return getLabel();
	}

	/** The title of the table: the name under which it shows ({@link #getLabel()}). */
	public String getTitle() {
		return getLabel();
	}

	/** The settings that queries of the table's values read them in (RemoteValueTask's REST queries): {@link #getFormatConfig()}. */
	public com.quarelia.util.FormatSettings getQueryOptions() {
		return getFormatConfig();
	}

	/** The format settings of the table's values (see {@link #getFormatContext()}). */
	public com.quarelia.util.FormatSettings getFormatConfig() {
		return getFormatContext();
	}

	/** Whether the table has no title of its own. */
	public boolean isUntitled() {
		final String title = getTitle();
		return title == null || title.length() == 0;
	}

	/** The number of rows of the table. */
	public int count() {
		return getRowCount();
	}

	/** The lock that holds back updates of the table while a batch of its settings is written (see {@link #getLock()}). */
	public ContextLock getUpdateLock() {
		return getLock();
	}

	/**
	 * The host of the minor windows of the table's editor: the panel of its details where that is one, else the
	 * host that holds that panel, or null while the panel is in none.
	 */
	public com.quarelia.pub.WindowHost2 getWindowHost() {
		final DetailsController.Panel panel = getDetailsController().getPanel();
		if (panel instanceof com.quarelia.pub.WindowHost2) {
			return (com.quarelia.pub.WindowHost2) panel;
		}
		return panel instanceof java.awt.Component
				? (com.quarelia.pub.WindowHost2) javax.swing.SwingUtilities.getAncestorOfClass(com.quarelia.pub.WindowHost2.class, (java.awt.Component) panel)
				: null;
	}

	/** The application panel that holds the panel of the table's details, or null while the panel is in none. */
	public com.quarelia.pub.AppContext2 getAppContext() {
		final DetailsController.Panel panel = getDetailsController().getPanel();
		return panel instanceof java.awt.Component
				? (com.quarelia.pub.AppContext2) javax.swing.SwingUtilities.getAncestorOfClass(com.quarelia.pub.AppContext2.class, (java.awt.Component) panel)
				: null;
	}

	/** How many windows the application panel that holds the table shows (see {@link #getAppContext()}); none while it is in none. */
	public int getWindowCount() {
		final com.quarelia.pub.AppContext2 app = getAppContext();
		return app == null ? 0 : app.getWindows().size();
	}

	/** The list of the views that show the table: the application panel that holds them (see {@link #getAppContext()}). */
	public com.quarelia.pub.AppContext2 getViewList() {
		return getAppContext();
	}

	/** The view type catalog that the table is shown with in its window (set by MinorWindow.openView); null until then. */
	private com.quarelia.pub.Catalog2 viewRegistry;

	/** Records the view type catalog that the table is shown with (MinorWindow.openView). */
	public void setViewRegistry(com.quarelia.pub.Catalog2 viewRegistry) {
		this.viewRegistry = viewRegistry;
	}

	/** The view type catalog that the table is shown with, whose versions a window offers; null while it is shown in none. */
	public com.quarelia.pub.Catalog2 getViewRegistry() {
		return viewRegistry;
	}

	/** The resources of the table: the items of the document open on it (see {@link Resources}). */
	public Resources getResources() {
		return new Resources(this);
	}

	/** The table whose open views are found by their view type ({@link #findType}): the root of this table's chain of views. */
	public DataTable2 getCatalog() {
		return getPathToRoot().get(0);
	}

	/** This table or the first of its open views that is shown with a view type of the given entry; null when none is. */
	public DataTable2 findType(DvrType type) {
		if (viewRegistry != null && viewRegistry.typeDvr == type) {
			return this;
		}
		for (DataTable2 child : getChildTables()) {
			if (child.viewRegistry != null && child.viewRegistry.typeDvr == type) {
				return child;
			}
		}
		return null;
	}

	/**
	 * The table of which this one is a view, followed to its end; a table that
	 * is no view is its own base table.
	 */
	public DataTable2 getBaseTable() {
		final DataTable2 source = getSourceModel();
		return source == null || source == this ? this : source.getBaseTable();
	}

	/** The top of the chain of views that this table stands in: its base table (see {@link #getBaseTable()}). */
	public DataTable2 getChainTop() {
		return getBaseTable();
	}

	/** The table that this one shows (its source model); a table that is no view is its own base. */
	public DataTable2 getBase() {
		final DataTable2 source = getSourceModel();
		return source == null ? this : source;
	}

	/** The base table whose rows this one shows (BreakdownResults counts them): its base ({@link #getBase()}). */
	public DataTable2 getBaseSource() {
		return getBase();
	}

	/** The column of the table's data that a column of this table shows: its column in the source table ({@link #toModelColumn(int)}). */
	public int getColumnOffset(int column) {
		return toModelColumn(column);
	}

	/** The table of which this one is a view (its source model), or null. */
	public DataTable2 getSourceTable() {
		return getSourceModel();
	}

	/** The table that this one is a view of, whose appearance it takes: its base (see {@link #getBase()}). */
	public DataTable2 getParentContext() {
		return getBase();
	}

	/** The model that this table's views stand under: the table that it is a view of (see {@link #getParentContext()}). */
	public DataTable2 getParentModel() {
		return getParentContext();
	}

	/** The defaults and preferences of the table's data: the schema of its data table (see {@link #getSchema()}); null where it has none. */
	public DefaultValue getContent() {
		final DataTable data = getDataTable();
		return data == null ? null : data.getSchema();
	}

	/**
	 * The default values and preferences of the fields of the table: those of its data table (see
	 * {@link DataTable#getSchema()}), else the table's default values (see {@link #getDefaultValue()}).
	 */
	public DefaultValue getSchema() {
		final DataTable data = getDataTable();
		return data == null ? getDefaultValue() : data.getSchema();
	}

	/** The defaults that a loader of the table's files takes (StandardViewBuilder): the table's schema ({@link #getSchema()}). */
	public DefaultValue getRootPath() {
		return getSchema();
	}

	/** The settings that a loader of the table's files reads values in: the table's formatter ({@link #getFormatter()}). */
	public com.quarelia.util.FormatSettings getLoaderOptions() {
		return getFormatter();
	}

	/** The root of the chain of views that this table belongs to: its base table. */
	public DataTable2 getRootContext() {
		return getBaseTable();
	}

	/**
	 * The table in whose terms this one is read (its fields, its root, the changes it sends): the table itself;
	 * a wrapper answers the table it wraps (AbstractModelWrapper).
	 */
	public DataTable2 getContext() {
		return this;
	}

	/** The table that this one was made from, before views filtered or mapped it: its base table. */
	public DataTable2 getOriginal() {
		return getBaseTable();
	}

	/** The primary table of this one, whose data a view window shows: its base table. */
	public DataTable2 getPrimaryTable() {
		return getBaseTable();
	}

	/** The master data of this table: its base table, whose rows the views show. */
	public DataTable2 getMaster() {
		return getBaseTable();
	}

	/** This table's rows before the views' filters: its base table. */
	public DataTable2 getUnfilteredTable() {
		return getBaseTable();
	}

	/** The table whose rows the columns of this table are read by: the row mapper (see {@link #getRowMapper()}). */
	public DataTable2 getRowCentricTable() {
		return getRowMapper();
	}

	/** The most columns that a data-set tile shows of the table (NavigatingDataSetTileView); no limit until one is set. */
	private int visibleColumnLimit = Integer.MAX_VALUE;

	public int getVisibleColumnLimit() {
		return visibleColumnLimit;
	}

	public void setVisibleColumnLimit(int visibleColumnLimit) {
		this.visibleColumnLimit = visibleColumnLimit;
	}

	/** The rows of a table of choices that are preselected (TextEditHelper): the default, else the preset, else the fallback; none (-1) until set. */
	private int defaultRow = -1;
	private int presetRow = -1;
	private int fallbackRow = -1;

	public boolean isDefaultAt(int row) {
		return row >= 0 && row == defaultRow;
	}

	public void setDefaultRow(int row) {
		this.defaultRow = row;
	}

	public boolean isPresetAt(int row) {
		return row >= 0 && row == presetRow;
	}

	public void setPresetRow(int row) {
		this.presetRow = row;
	}

	public boolean isFallbackAt(int row) {
		return row >= 0 && row == fallbackRow;
	}

	public void setFallbackRow(int row) {
		this.fallbackRow = row;
	}

	/** The sliders that edit the table's settings (TunnelControls registers its scale and offset sliders). */
	private final SliderRegistry sliders = new SliderRegistry();

	public SliderRegistry getSliders() {
		return sliders;
	}

	/** The sliders registered with a table, each once, in the order they were registered. */
	public static class SliderRegistry implements Iterable<DecimalSlider> {
		private final List<DecimalSlider> sliders = new CopyOnWriteArrayList<DecimalSlider>();

		public void register(DecimalSlider slider) {
			if (!sliders.contains(slider)) {
				sliders.add(slider);
			}
		}

		@Override
		public java.util.Iterator<DecimalSlider> iterator() {
			return sliders.iterator();
		}
	}

	/** How the views show the table's items, and the controls that show its options (see {@link ViewManager}). */
	private final ViewManager viewManager = new ViewManager();

	public ViewManager getViewManager() {
		return viewManager;
	}

	/**
	 * The views of a table's items: which items are selected, which are shown maximised, as a list or as a grid
	 * (an item is a table and the index of a row in it), and the controls that show the table's options, each once.
	 */
	public static class ViewManager {
		private final ViewItems selection = new ViewItems();
		private final ViewItems maximized = new ViewItems();
		private final ViewItems listModes = new ViewItems();
		private final ViewItems gridModes = new ViewItems();
		private final List<Observable> widgets = new CopyOnWriteArrayList<Observable>();

		/** Adds a control that shows an option of the table; it is shown again when the selection is cleared. */
		public void addWidget(Observable widget) {
			if (!widgets.contains(widget)) {
				widgets.add(widget);
			}
		}

		public List<Observable> getWidgets() {
			return Collections.unmodifiableList(widgets);
		}

		public ViewItems getSelection() {
			return selection;
		}

		/** Deselects every item and shows the controls again. */
		public void clearSelection() {
			selection.clear();
			for (Observable widget : widgets) {
				widget.refresh6();
			}
		}

		public boolean isMaximized(DataTable2 table, int index) {
			return maximized.contains(table, index);
		}

		public void setMaximized(DataTable2 table, int index, boolean on) {
			maximized.set(table, index, on);
		}

		/** The items shown as a list. */
		public ViewItems getListModes() {
			return listModes;
		}

		/** The items shown as a grid. */
		public ViewItems getGridModes() {
			return gridModes;
		}

		/** The settings of the table's views, one for each driver of a view, made on first use. */
		private final Map<ViewDriver, DefaultValue> views = new java.util.IdentityHashMap<ViewDriver, DefaultValue>();

		/** The settings of the view that the driver drives (LegacyDataManagerTab lays its data manager out in them). */
		public synchronized DefaultValue getView(ViewDriver driver) {
			DefaultValue view = views.get(driver);
			if (view == null) {
				view = DefaultValue.create();
				views.put(driver, view);
			}
			return view;
		}
	}

	/** What is open over the page that shows the table: its popup menus (a click on a single-item view closes them). */
	private final PageController pageController = new PageController();

	public PageController getController() {
		return pageController;
	}

	/** The popup menus open over the page that shows the table: its controller's active popup. */
	public ActivePopup getPopups() {
		return pageController.getActive();
	}

	/** The update state of the application that the table's windows belong to; kept once, by the root table. */
	private com.quarelia.pub.DesktopApplication application;

	public com.quarelia.pub.DesktopApplication getApplication() {
		final DataTable2 root = getRootContext();
		if (root != null && root != this) {
			return root.getApplication();
		}
		synchronized (this) {
			if (application == null) {
				application = new com.quarelia.pub.DesktopApplication();
			}
			return application;
		}
	}

	/** What is open over a page: its active popup. */
	public static class PageController {
		private final ActivePopup active = new ActivePopup();

		public ActivePopup getActive() {
			return active;
		}

		/** Closes what is open over the page: its popup menus ({@link ActivePopup#closeAll()}). */
		public void clear() {
			active.closeAll();
		}
	}

	/** The popup menus that are open over a page. */
	public static class ActivePopup {

		/** Closes them (as {@link PopupDismisser#dismiss()}). */
		public void dismiss() {
			PopupDismisser.dismiss();
		}

		/** The same as {@link #dismiss()}. */
		public void closeAll() {
			dismiss();
		}
	}

	/** The drill-downs of the table, in order: each a title and its check state (a model checker lists them). */
	private final List<Drill> drills = new CopyOnWriteArrayList<Drill>();

	/** A drill-down of the table: its title and whether the check found it valid, in error or with a warning. */
	public static final class Drill {
		public static final int VALID = 0;
		public static final int ERROR = 1;
		public static final int WARNING = 2;

		public final String title;
		public final int state;

		public Drill(String title, int state) {
			this.title = title;
			this.state = state;
		}
	}

	public void addDrill(Drill drill) {
		drills.add(drill);
	}

	public int getDrillCount() {
		return drills.size();
	}

	public String getDrillTitle(int index) {
		return drills.get(index).title;
	}

	public boolean isValid(int index) {
		return drills.get(index).state == Drill.VALID;
	}

	public boolean hasError(int index) {
		return drills.get(index).state == Drill.ERROR;
	}

	public boolean hasWarning(int index) {
		return drills.get(index).state == Drill.WARNING;
	}

	/** The table's columns grouped under names (a view's name groups the data columns that it shows). */
	private final ColumnGroups groups = new ColumnGroups();

	public ColumnGroups getGroups() {
		return groups;
	}

	/** Column indices kept under names, each index once per name. */
	public static final class ColumnGroups {
		private final Map<String, List<Integer>> byName = new HashMap<String, List<Integer>>();

		/** The columns grouped under the name, none where nothing is. */
		public synchronized List<Integer> getByName(String name) {
			final List<Integer> columns = byName.get(name);
			return columns == null ? Collections.<Integer>emptyList() : new ArrayList<Integer>(columns);
		}

		public synchronized void add(String name, int column) {
			List<Integer> columns = byName.get(name);
			if (columns == null) {
				columns = new ArrayList<Integer>();
				byName.put(name, columns);
			}
			if (!columns.contains(column)) {
				columns.add(column);
			}
		}
	}

	/** The groups that items of the table are put in, in their order (GroupDefinition.canInsertItem); none until one is added. */
	private final List<ItemGroup> itemGroups = new CopyOnWriteArrayList<ItemGroup>();

	public int getGroupCount() {
		return itemGroups.size();
	}

	public ItemGroup getGroup(int index) {
		return itemGroups.get(index);
	}

	/** Adds a group that items of the table are put in. */
	public void addGroup(ItemGroup group) {
		itemGroups.add(group);
	}

	/** A group of items: the item that it stands for, and the items put in it, each once. */
	public static final class ItemGroup {
		private final Object owner;
		private final List<Object> items = new CopyOnWriteArrayList<Object>();

		public ItemGroup(Object owner) {
			this.owner = owner;
		}

		/** Whether the group stands for the item. */
		public boolean matches(Object item) {
			return item == owner;
		}

		/** Whether the item is put in the group. */
		public boolean contains(Object item) {
			return items.contains(item);
		}

		/** Puts the item in the group; where {@code once} is set, not again if it is in it already. */
		public void add(Object item, boolean once) {
			if (!once || !items.contains(item)) {
				items.add(item);
			}
		}
	}

	/** The mode that the table's documents are viewed in (DocumentViewFactory applies its view settings); 0 until set. */
	private int viewMode;

	public int getViewMode() {
		return viewMode;
	}

	public void setViewMode(int viewMode) {
		this.viewMode = viewMode;
	}

	/** The table whose rows the table's views are tiled by (ColourResolver's legend entries index its rows); none until set. */
	private DataTable2 tiledBreakdown;

	public DataTable2 getTiledBreakdown() {
		return tiledBreakdown;
	}

	public void setTiledBreakdown(DataTable2 tiledBreakdown) {
		this.tiledBreakdown = tiledBreakdown;
	}

	/** The rows of this table that show the given rows of {@code breakdown}; the rows themselves where there is none (see {@link #mapRows(DataTable2, com.quarelia.util.IntSet)}). */
	public com.quarelia.util.IntSet findIndices(DataTable2 breakdown, com.quarelia.util.IntSet rows) {
		return mapRows(breakdown, rows);
	}

	/** The HTML tag that the table's windows are written out as, with its attributes (HtmlInput); a fresh one per table. */
	private final TagInfo tagInfo = new TagInfo();

	public TagInfo getTagInfo() {
		return tagInfo;
	}

	/** The template that the titles of the table's windows are made from (see {@link TemplateSpec}). */
	private final TemplateSpec templateSpec = new TemplateSpec();

	public TemplateSpec getTemplateSpec() {
		return templateSpec;
	}

	/** The template of a window title; none until set. */
	public static final class TemplateSpec {
		public String template;
	}

	/** The view of the table's rows that the workspace of its root table keeps (see {@link WorkspaceView}). */
	public WorkspaceView getViewModel() {
		return new WorkspaceView(getRootContext());
	}

	/**
	 * How a table's rows are viewed, as the workspace of its root table keeps it: its view module holds the rows that the
	 * views show, its selection module the selected rows; each tells its listeners of its changes.
	 */
	public static class WorkspaceView {
		private final DataTable2 root;

		WorkspaceView(DataTable2 root) {
			this.root = root;
		}

		/** The rows that the views show: the workspace's view module. */
		public BitSetSelection getModel() {
			return root.getWorkspace().getViewModule();
		}

		/** The selected rows: the workspace's selection module. */
		public SelectionModule getSelection() {
			return root.getWorkspace().getSelectionModule();
		}

		/** Brings the views up to the state kept in the workspace: its renderer refreshes now. */
		public void refresh() {
			root.getWorkspace().forceRefresh();
		}

		/** The panel that shows the workspace, or null where the table is in none. */
		public com.quarelia.pub.WorkspacePanel getWorkspace() {
			return root.getWorkspacePanel();
		}

		/** The views that the workspace's document shows of the table, or null where the table is in no workspace. */
		public com.quarelia.pub.SessionViews getSessionViews() {
			final WorkspaceManager workspace = root.getWorkspace();
			if (workspace == null || workspace.getDocumentInfo() == null) return null;
			return new com.quarelia.pub.SessionViews(workspace.getDocumentInfo().getRegistered(root));
		}
	}

	/** A set of items, each a table (by identity) and the index of a row in it. */
	public static class ViewItems {
		private final Map<DataTable2, java.util.Set<Integer>> items = new java.util.IdentityHashMap<DataTable2, java.util.Set<Integer>>();

		public synchronized boolean contains(DataTable2 table, int index) {
			final java.util.Set<Integer> indices = items.get(table);
			return indices != null && indices.contains(index);
		}

		/** Adds the item, or takes it out. */
		public synchronized void set(DataTable2 table, int index, boolean in) {
			java.util.Set<Integer> indices = items.get(table);
			if (in) {
				if (indices == null) {
					indices = new java.util.TreeSet<Integer>();
					items.put(table, indices);
				}
				indices.add(index);
			} else if (indices != null) {
				indices.remove(index);
				if (indices.isEmpty()) {
					items.remove(table);
				}
			}
		}

		public synchronized void clear() {
			items.clear();
		}
	}

	/** Whether the column holds several values per row (see {@link AbstractNode#isMultiValued()}). */
	public boolean isMultiValued(int column) {
		return getColumn(column).isMultiValued();
	}

	/**
	 * The default values and preferences of the fields of the table: those of
	 * its base table; a table with none of its own has empty ones.
	 */
	public DefaultValue getDefaultValue() {
		final DataTable2 base = getBaseTable();
		return base != this ? base.getDefaultValue() : DefaultValue.create();
	}

	/** The root of the table's preferences: none, a table keeps no preferences of its own (a view's rule holds them). */
	public PreferencesMap getRootPreferences() {
		return null;
	}

	/** The default values of the fields of the table (see {@link #getDefaultValue()}); SharedView and the breakdown renderers read them. */
	@Override
	public DefaultValue getDefaults() {
		return getDefaultValue();
	}

	/** The managed fields (named expressions) of the table, by name. */
	private final FieldRegistry fieldRegistry = new FieldRegistry();

	/** The managed fields of the table (DataTable.addDescriptor adds them; formula references resolve against them). */
	public FieldRegistry getFieldRegistry() {
		return fieldRegistry;
	}

	/**
	 * Where the values of the table come from: the "origin" named value of its base table, or null
	 * where none was given (LevelsUtil picks the level list by it).
	 */
	public String getOrigin() {
		final DataTable2 base = getBaseTable();
		return base != this ? base.getOrigin() : propertyMap.getString("origin");
	}

	/**
	 * The number of changes made so far to the records (rows and values) of the
	 * table, counted by its base table; a table that holds no values of its own
	 * makes none.
	 */
	public int getRecordChangeCount() {
		final DataTable2 base = getBaseTable();
		return base != this ? base.getRecordChangeCount() : 0;
	}

	/**
	 * The number of changes made so far to the fields (columns) of the table,
	 * counted by its base table.
	 */
	public int getFieldChangeCount() {
		final DataTable2 base = getBaseTable();
		return base != this ? base.getFieldChangeCount() : 0;
	}

	/**
	 * The version of the table's definition (its fields), for the layout keys
	 * that must change when the columns do (ChartLayout's RenderKey).
	 */
	public int getDefinition() {
		return getFieldChangeCount();
	}

	/** The table's access mode: viewing where it is read-only, else editing. */
	public AccessMode getAccessMode() {
		return isReadOnly() ? AccessMode.VIEWING : AccessMode.EDITING;
	}

	/** What the user may do with the table: its access mode (see {@link #getAccessMode()}). */
	public AccessMode getAccess() {
		return getAccessMode();
	}

	/** The licence that the table is worked on under: its licence guard (see {@link #getLicenceGuard()}). */
	public com.quarelia.pub.LicenceGuard getLicense() {
		return getLicenceGuard();
	}

	/**
	 * Whether values can be written to the table: a view is editable when its
	 * base table is; a table that holds no values of its own is not.
	 */
	public boolean isEditable() {
		final DataTable2 base = getBaseTable();
		return base != this && base.isEditable();
	}

	/** Whether the table's fields are fixed: no values can be written to it (see {@link #isEditable()}), so it keeps the columns it has. */
	public boolean hasFixedColumns() {
		return !isEditable();
	}

	/** Whether values can be written to a column: the table is editable and no formula calculates the column. */
	public boolean isEditable(int column) {
		return isEditable() && !hasFormula(column);
	}

	/** Whether no values can be written to the table (see {@link #isEditable()}). */
	public boolean isLocked() {
		return !isEditable();
	}

	/**
	 * The state of the table's editing, as its views ask it for all of its items (a content view offers its text buttons
	 * in the window's toolbar only while the table is locked; its panel shows them always).
	 */
	public final class EnabledState {
		/** The state as it holds for all of the table's items: this one. */
		public EnabledState getAllItems() {
			return this;
		}

		/** Whether no values can be written to the table ({@link DataTable2#isLocked()}). */
		public boolean isLocked() {
			return DataTable2.this.isLocked();
		}
	}

	/** The state of the table's editing (see {@link EnabledState}). */
	public EnabledState getEnabledProperty() {
		return new EnabledState();
	}

	/** Whether no values can be written to a column (see {@link #isEditable(int)}). */
	public boolean isLocked(int column) {
		return !isEditable(column);
	}

	/** The transactions that the table's edits go through: those of its base table (see {@link #getBaseTable()}). */
	public Transactions getEditQueue() {
		return getBaseTable().getTransactions();
	}

	/** The edit queue while it is free to take an edit; null while a transaction of it is open (see {@link Transactions#isActive()}). */
	public Transactions getOwnerKey() {
		final Transactions queue = getEditQueue();
		return queue.isActive() ? null : queue;
	}

	/**
	 * A text that names the table and its fields, for error reports.
	 */
	public String getDescription() {
		final String name = getName();
		return (name == null ? getClass().getSimpleName() : name) + " " + getFieldNames();
	}

	/** The text that describes the table; a view describes itself in the terms of the table it shows. */
	public String describe() {
		return getDescription();
	}

	/** The text that names the column at the index in messages (RecordContextMenu's flag question): its header; the table's description where there is no such column. */
	public String describe(int column) {
		return column < 0 || column >= getColumnCount() ? describe() : getHeader(column);
	}

	/**
	 * The details of the base table, shared by all its views.
	 */
	public DetailsController getDetailsController() {
		final DataTable2 base = getBaseTable();
		if (base != this) {
			return base.getDetailsController();
		}
		synchronized (this) {
			if (detailsController == null) {
				detailsController = new DetailsController(this);
			}
			return detailsController;
		}
	}

	// --- the unit scale of the values, and the options of the views

	private com.quarelia.util.LevelScale levels;

	private final OptionStore optionStore = new OptionStore();

	/**
	 * Whether the values are shown in the current default unit scale, that is,
	 * the table holds no scale of its own.
	 */
	public boolean getVisible() {
		return levels == null;
	}

	/**
	 * The unit scale of the table's own, or null when it shows the default one.
	 */
	public com.quarelia.util.LevelScale getDepth() {
		return levels;
	}

	/**
	 * The unit scale that the table's values are written in: its own, else the default one (ChartView's range units).
	 */
	public com.quarelia.util.LevelScale rangeScale() {
		return levels != null ? levels : com.quarelia.util.InstanceHolder.getInstance();
	}

	/** The unit scale that the table's values are formatted in (see {@link #rangeScale()}). */
	public com.quarelia.util.LevelScale getFormatSettings() {
		return rangeScale();
	}

	/**
	 * The options of the views of this table, kept by selection and view index.
	 */
	public OptionStore getOptionStore() {
		return optionStore;
	}

	/**
	 * The options of the table: those of its views (as {@link #getOptionStore()}).
	 */
	public OptionStore getOptions() {
		return optionStore;
	}

	/**
	 * The options that a view of the table keeps for a selection: the view
	 * options dialog edits them in place.
	 */
	public static class OptionStore {

		private final Map<List<Object>, Object> options = new HashMap<List<Object>, Object>();

		private boolean supported;

		private boolean enabled;

		/**
		 * The options of the view at the given index for the selection, or null.
		 */
		public synchronized Object lookup(Object selection, int index) {
			return options.get(java.util.Arrays.asList(selection, Integer.valueOf(index)));
		}

		public synchronized void put(Object selection, int index, Object value) {
			options.put(java.util.Arrays.asList(selection, Integer.valueOf(index)), value);
		}

		/** Whether the table's options can be set from its settings menu (SettingsMenuButton). */
		public boolean isSupported() {
			return supported;
		}

		public void setSupported(boolean supported) {
			this.supported = supported;
		}

		/** Whether the table's options are offered in its menus (TunnelControls). */
		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}
	}

	/**
	 * The property context of one field of a table. Its primary view is the
	 * descriptor of the field; its secondary view is the panel that shows the
	 * details of the table, where that is a panel owner.
	 */
	public static class RowContext implements PanelSource, PanelModel, PanelContext {

		private final DataTable2 table;

		private final int row;

		private final PanelDescriptor descriptor = new PanelDescriptor() {
			@Override
			public ValueOwner getSecondaryView() {
				return table.getValueOwner();
			}
		};

		RowContext(DataTable2 table, int row) {
			this.table = table;
			this.row = row;
		}

		public DataTable2 getTable() {
			return table;
		}

		public int getRow() {
			return row;
		}

		public String getName() {
			return table.getColumnName(row);
		}

		/** The key of the field in the table its values come from (the parent table): the field keeps its name there. */
		public String getSourceKey() {
			return getName();
		}

		/** Whether the field's values are summarised: its statistics have a spread, a range and a sum (see {@link DataTable2#hasSummaryStats(int)}). */
		public boolean isSummarized() {
			return table.hasSummaryStats(row);
		}

		/** The title of the field, as its view shows it (see {@link DataTable2#getTitle(int)}). */
		public String getTitle() {
			return table.getTitle(row);
		}

		/** Whether the field is calculated by a formula of the table's formula project (see {@link DataTable2#hasFormula(int)}). */
		public boolean isModified() {
			return table.hasFormula(row);
		}

		/** Whether the item is flagged (see {@link FilterFlags#FLAGGED}). */
		public boolean isFlagged() {
			return FilterFlags.registry.isFlagged(this);
		}

		/** Whether moving or deleting the item asks first: a flagged item asks, and may be unflagged there. */
		public boolean shouldConfirm() {
			return isFlagged();
		}

		/** Whether the field is shown in the views of the given table (see {@link AccessRules#hasNoValue(DataTable2, int)}). */
		public boolean check(DataTable2 context) {
			return !AccessRules.hasNoValue(context, row);
		}

		/** Shows or hides the field in the views of the given table, the change recorded into the event (see {@link AccessRules#applyValue}). */
		public void apply(DataTable2 context, boolean value, ChangeEvent2 event) {
			AccessRules.applyValue(context, row, event, value ? AccessRules.SHOWN : AccessRules.HIDDEN);
		}

		/** The error of the field's formula, or null where it has none (see {@link BlockSource#getErrors()}). */
		public ExceptionSnapshot getSnapshot() {
			return table.getBlockSource().getErrors().get(getName());
		}

		@Override
		public PanelDescriptor getPrimaryView() {
			return descriptor;
		}

		@Override
		public ValueOwner getSecondaryView() {
			final DetailsController.Panel panel = table.getDetailsController().getPanel();
			return panel instanceof ValueOwner ? (ValueOwner) panel : null;
		}

		@Override
		public String toString() {
			return table + "[" + row + "]";
		}
	}

	// --- the current row

	/** The row id (see {@link #getRowId(int)}) of the row that the views of the table show now; -1 for none. */
	private volatile int currentId = -1;

	/** Makes the row with the given row id the current one (-1: none). */
	public void setCurrentId(int id) {
		currentId = id;
	}

	/** The row of this table that is the current one, or -1 (see {@link #setCurrentId(int)}). */
	/** Whether a row of the table is highlighted (see {@link HighlightedRows}). */
	public boolean isHighlighted(int row) {
		return getInteraction().getHighlighting().isHighlighted(this, row);
	}

	/**
	 * The seed of the random jitter of a row's point (ShapeTransformElement): the same for the row each time, so that
	 * a jittered point stays where it was drawn.
	 */
	public int seedAt(int row) {
		return row * 0x9E3779B9 + 0x7F4A7C15;
	}

	/** Whether a row of the table is valid for a view to focus: the workspace's filters keep it (see {@link #isRecordVisible(int)}). */
	public boolean isValidRow(int row) {
		return isRecordVisible(row);
	}

	/** Whether a row of the table is active for a view to focus even where the filters hide it: it is highlighted. */
	public boolean isActive(int row) {
		return isHighlighted(row);
	}

	/** Whether a row of the table is left out of its views: the workspace's filters hide it (see {@link #isRecordVisible(int)}). */
	public boolean isExcluded(int row) {
		return !isRecordVisible(row);
	}

	/** What the user does with the table: its saved row and its highlighted rows. */
	public synchronized Interaction getInteraction() {
		if (interaction == null) interaction = new Interaction(this);
		return interaction;
	}

	/** Whether a view may save a row of the table to come back to: while the table is open. */
	public boolean supportsSavedRow() {
		return !isClosed();
	}

	/** The row saved to come back to, or -1 (see {@link Interaction#getSavedRow()}). */
	public int getSavedRow() {
		return getInteraction().getSavedRow();
	}

	public void setSavedRow(int row) {
		getInteraction().setSavedRow(row);
	}

	/** The workspace that the table is the document of, or null (see {@link #getWorkspace()}). */
	public WorkspaceManager getWorkspaceManager() {
		return getWorkspace();
	}

	/** The workspace as the registry of the table's option editors and action target (see {@link #getWorkspace()}). */
	public WorkspaceManager getRegistry() {
		return getWorkspace();
	}

	/** The manager that the table is kept by: its workspace, or null where it is in none (see {@link #getWorkspace()}). */
	public WorkspaceManager getManager() {
		return getWorkspace();
	}

	/** The query that the table is the result of: its workspace, which holds the query's items; null where the table is in none. */
	public WorkspaceManager getQuery() {
		return getWorkspace();
	}

	/** What runs a view's action on the table (EmbeddedPanel): the table itself, see {@link #invoke}. */
	public DataTable2 getActionInvoker() {
		return this;
	}

	/** Runs the action of the view: posts the action's change on the panel source, with the tags, to the table's workspace. */
	public void invoke(com.quarelia.pub.SessionView view, Property action, PanelSource source, OrderedName[] tags) {
		getWorkspace().postEvent(view, action, source, tags);
	}

	/** Whether the table is the result of a query (see {@link #getQuery()}), so that the query can be run on it again. */
	public boolean isQueryable() {
		return getQuery() != null;
	}

	/** The panel that shows the table's workspace, or null where the table is in none (see {@link #getWorkspace()}). */
	public com.quarelia.pub.WorkspacePanel getWorkspacePanel() {
		final WorkspaceManager workspace = getWorkspace();
		return workspace != null ? workspace.getOwner() : null;
	}

	/** The open document that the table is shown in: the session of its workspace's panel; null where it is shown in none. */
	public com.quarelia.pub.EditorFactory getEditorFactory() {
		final com.quarelia.pub.WorkspacePanel panel = getWorkspacePanel();
		return panel != null ? panel.getSession() : null;
	}

	/** The document whose images the table's views read: the open document that it is shown in (see {@link #getEditorFactory()}). */
	public com.quarelia.pub.EditorFactory getFileSource() {
		return getEditorFactory();
	}

	/** The version of the program that wrote the document that the table is shown in (its document info); null in none. */
	public com.quarelia.util.Version getFileVersion() {
		final com.quarelia.pub.EditorFactory factory = getEditorFactory();
		return factory != null ? factory.getDocumentInfo().getVersion() : null;
	}

	/** Whether the table's views may be shared (they then show their sharing toggles); nothing marks a table so yet: false until set. */
	private boolean sharable;

	public boolean isSharable() {
		return sharable;
	}

	public void setSharable(boolean sharable) {
		this.sharable = sharable;
	}

	/** Whether the document that the table is shown in is shared: its host's document comes from a remote source. */
	public boolean isShared() {
		final com.quarelia.pub.ActionContext host = getHost();
		return host != null && host.isShared();
	}

	/** The user of the sign-in session of the window that hosts the table; in no window, nobody is signed in. */
	public com.quarelia.pub.UserSession.User getUser() {
		final com.quarelia.pub.ActionContext host = getHost();
		final com.quarelia.pub.UserSession session = host != null ? host.getSession() : null;
		return (session != null ? session : new com.quarelia.pub.UserSession()).getUser();
	}

	/** The entity of the table's rows: one of its own, under which its entity settings (ViewSettings' style items, data flag) are held. */
	private final Entity entity = new Entity();

	public Entity getEntity() {
		return entity;
	}

	/** The licence guard of the table's documents: the application's one (as EditorFactory's). */
	public com.quarelia.pub.LicenceGuard getLicenceGuard() {
		return com.quarelia.pub.LicenceGuard.instance;
	}

	/** The document that hosts the table's view (see {@link #getEditorFactory()}). */
	public com.quarelia.pub.EditorFactory getHostView() {
		return getEditorFactory();
	}

	/** The dialogs open on the table (ViewsDialog adds itself on attach and removes itself when it closes). */
	private final java.util.List<com.quarelia.standardviews.common.ViewsDialog> dialogs =
			new java.util.ArrayList<com.quarelia.standardviews.common.ViewsDialog>();

	public void addDialog(com.quarelia.standardviews.common.ViewsDialog dialog) {
		dialogs.add(dialog);
	}

	public void removeDialog(com.quarelia.standardviews.common.ViewsDialog dialog) {
		dialogs.remove(dialog);
	}

	/** Makes the table the one worked on: the window of its workspace comes to the front. */
	public void activate() {
		final WorkspaceManager workspace = getWorkspace();
		final java.awt.Component panel = workspace != null ? workspace.getOwner() : null;
		final java.awt.Window window = panel != null ? javax.swing.SwingUtilities.getWindowAncestor(panel) : null;
		if (window != null) {
			window.toFront();
		}
	}

	/** The table active in the table's workspace (its active document); a table outside a workspace is its own. */
	public DataTable2 getActiveTable() {
		final WorkspaceManager workspace = getWorkspace();
		final DataTable2 active = workspace != null ? workspace.getActiveDocument() : null;
		return active != null ? active : this;
	}

	/** The document that the table belongs to: its workspace's document; a table outside a workspace is its own. */
	public DataTable2 getDocument() {
		final WorkspaceManager workspace = getWorkspace();
		final DataTable2 document = workspace != null ? workspace.getDocument() : null;
		return document != null ? document : this;
	}

	/** The document whose project registry keeps the table's snapshots (as {@link #getDocument()}). */
	public DataTable2 output() {
		return getDocument();
	}

	/** The bus that the table's changes are posted on: its workspace's; outside a workspace, one that fires them on the table. */
	@Override
	public EventSink getEventBus() {
		final WorkspaceManager workspace = getWorkspace();
		return workspace != null ? workspace.getEventBus() : ownEventBus;
	}

	private final EventSink ownEventBus = new EventSink() {
		private final java.util.List<PredicateFilter> filters = new java.util.concurrent.CopyOnWriteArrayList<PredicateFilter>();

		@Override
		public void processChange(ChangeEvent2 change) {
			fireChange(change);
			EventSink.handOn(filters, change);
		}

		@Override
		public void addFilter(PredicateFilter filter) {
			filters.add(filter);
		}

		@Override
		public void shutdown() {
		}
	};

	/** The data set that the table's selection and filter are kept in: its workspace, or null (see {@link #getWorkspace()}). */
	public WorkspaceManager getDataSet() {
		return getWorkspace();
	}

	/** The store of the table's preferences (ContextMenuBuilder2's text size): the table itself, which keeps them. */
	@Override
	public PanelSource getPreferenceStore() {
		return this;
	}

	/** The outcome of the last edit of the table's values (ViewTableModel tells the user of it). */
	private final EditStatus editStatus = new EditStatus();

	public EditStatus getEditStatus() {
		return editStatus;
	}

	/** Gets the table ready for an edit of its values: the status of the last edit is cleared. */
	public void prepareEdit() {
		editStatus.clear();
	}

	/** The navigator through the pages of the table's views (ItemRenderer); off and without pages until set. */
	private Navigator navigator = new Navigator();

	public Navigator getNavigator() {
		return navigator;
	}

	public void setNavigator(Navigator navigator) {
		this.navigator = navigator;
	}

	/**
	 * Steps through the pages of a table's views: the tables of its pages in order (its root), and whether it is on.
	 * While it is on, the items of a view are filtered by their relation to the page.
	 */
	public static class Navigator {

		private final List<DataTable2> root = new CopyOnWriteArrayList<DataTable2>();

		private boolean enabled;

		public boolean isEnabled() {
			return enabled;
		}

		public void setEnabled(boolean enabled) {
			this.enabled = enabled;
		}

		/** The tables of the pages, in page order; a page's index is its place here. */
		public List<DataTable2> getRoot() {
			return root;
		}
	}

	/** The builder of the table's context menu (CyclingPanelMenu fills its popup from it); null until one is set. */
	private ContextMenuBuilder2 menuProvider;

	public ContextMenuBuilder2 getMenuProvider() {
		return menuProvider;
	}

	public void setMenuProvider(ContextMenuBuilder2 menuProvider) {
		this.menuProvider = menuProvider;
	}

	/** The record that the table marks (a pivot's header cells holding it are highlighted): its current row, or -1. */
	public int getTag() {
		return getCurrentRow();
	}

	public int getCurrentRow() {
		final int id = currentId;
		return id < 0 ? -1 : mapIndex(id);
	}

	public int getCurrentIndex() {
		return getCurrentRow();
	}

	/** Makes the given row of this table the current one (-1: none). */
	public void setCurrentIndex(int row) {
		setCurrentId(row < 0 ? -1 : getRowId(row));
	}

	/** Moves the table's current row to the given one ({@link #setCurrentIndex(int)}; MainBarometer on open). */
	public void seekTo(int row) {
		setCurrentIndex(row);
	}

	public int currentIndex() {
		return getCurrentRow();
	}

	/** The row that is selected as the table's current one (-1: none), as {@link DataTable#setSelectedRow} sets it: {@link #getCurrentRow()}. */
	public int getSelectedRow() {
		return getCurrentRow();
	}

	// --- life time

	/**
	 * Take one more reference on this table; each takes one {@link #release()}.
	 */
	public synchronized DataTable2 retain() {
		references++;
		return this;
	}

	/**
	 * Drop one reference; the last one disposes the table.
	 */
	public void release() {
		final boolean last;
		synchronized (this) {
			last = references > 0 && --references == 0;
		}
		if (last) {
			dispose();
		}
	}

	/**
	 * Whether the table was disposed.
	 */
	public boolean isClosed() {
		return !OPEN_TABLES.contains(this);
	}

	/**
	 * Whether the table is open, so that actions can work on it.
	 */
	public boolean isAvailable() {
		return !isClosed();
	}

	/** Whether the table is open: the same as {@link #isAvailable()}. */
	public boolean isOpen() {
		return isAvailable();
	}

	/** Whether the table has changes that are not saved yet (see {@link #isDirty()}). */
	public boolean isModified() {
		return isDirty();
	}

	/** Whether the table was read from a resource (see {@link #getResource()}), to which a save or reload goes back. */
	public boolean hasSource() {
		return getResource() != null;
	}

	/** What can be done with the table as a document (the file menu enables its items by it). */
	public Capabilities getCapabilities() {
		return new Capabilities(this);
	}

	/** What can be done with a table as a document: close it while it is open, reload it while it was read from a resource. */
	public static final class Capabilities {
		private final DataTable2 table;

		Capabilities(DataTable2 table) {
			this.table = table;
		}

		public boolean canClose() {
			return table.isOpen();
		}

		public boolean canReload() {
			return table.isOpen() && table.hasSource();
		}

		/**
		 * Whether the table can hold named item sets: they are made from its parent's variables and kept in its
		 * properties (see {@link ItemSet2#getOrCreate(DataTable2, boolean)}).
		 */
		public boolean hasNamedItems() {
			return table.getProperties() != null && table.getParent() != null;
		}

		/**
		 * Whether the table can hold data-source definitions: they are kept in the defaults of its base table
		 * (see {@link DefinitionList#getDefinitions(DataTable2, boolean)}), which a data table keeps as its schema.
		 */
		public boolean hasUniqueItems() {
			return table.getBaseTable() instanceof DataTable;
		}
	}

	/** Whether the table is closing or closed, so that no new work should start on it. */
	public boolean isClosing() {
		return isClosed();
	}

	/** Whether the table can be written to a file: it is open. */
	public boolean isWritable() {
		return isAvailable();
	}

	/** Whether the table's values can be read: the table and the base table that holds them are open. */
	public boolean isReadable() {
		return isAvailable() && getBaseTable().isAvailable();
	}

	/** Closes a table once its user is done with it (a view made for one use, as HtmlDetails filters with): the table is disposed. */
	public void close() {
		dispose();
	}

	public void dispose() {
		listeners.clear();
		synchronized (this) {
			rowContexts.clear();
		}
		OPEN_TABLES.remove(this);
		version++;
	}

	// --- static helpers

	/**
	 * The tables that are open now.
	 */
	public static List<DataTable2> all() {
		return new ArrayList<DataTable2>(OPEN_TABLES);
	}

	/**
	 * A number that changes whenever a table is opened or disposed.
	 */
	public static int getOpenCloseCount() {
		return version;
	}

	/**
	 * Marker flags that callers read to choose a branch (FieldData, IndexedCell); none is set in a
	 * normal run, so the callers stay on their plain path.
	 */
	private static int branchFlag;
	private static int controlFlag;

	public static int getBranchFlag() {
		return branchFlag;
	}

	public static int getControlFlag() {
		return controlFlag;
	}

	/** The marker that MethodSignature reads as its mode: the same as {@link #getControlFlag()}. */
	public static int getMode() {
		return controlFlag;
	}

	public static String describe(Object type, Object view) {
		return String.valueOf(type) + (view == null ? "" : " (" + view + ")");
	}

	public static Long toLong(long value) {
		return value == Long.MIN_VALUE ? null : Long.valueOf(value);
	}

	public static Double toDouble(double value) {
		return Double.isNaN(value) ? null : Double.valueOf(value);
	}

	public static Date toDate(long value) {
		return value == Long.MIN_VALUE ? null : new Date(value);
	}

	@Override
	public String toString() {
		return getClass().getSimpleName() + "[" + getColumnCount() + " columns, " + getRowCount() + " rows]";
	}
}
