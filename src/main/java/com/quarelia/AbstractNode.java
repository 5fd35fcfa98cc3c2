package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.bean.Bean;
import java.util.List;

public class AbstractNode<T> extends Row2 implements RenderableSource, Column, com.quarelia.util.LineSink, Node
{
    /** The data model of the node's values (its sort index, or a view of some rows of another node's). */
    public AbstractDataModel values;
    private DataTable2 container;
    private AbstractNode grandparent;
    private int index;
    private AbstractVariable input;
    private String name;
    private AbstractVisualNode orCreateBinding;
    private AbstractVariable output;
    private CaseInsensitiveName renderable;
    private static Bean[] sharedBeans;
    private int size;
    private Class type;
    private DataModel valueStore;
    private AbstractVariable variable;
    private boolean active;
    private boolean categorical;
    private boolean enabled;
    private boolean linked;
    private boolean locked;
    private boolean plain;
    /** Whether the column is marked as important (VisibleCellFilter's split strategy takes only such columns). */
    private boolean important;
    private AbstractNode joinWithAbstractNode;
    private boolean joinWithFlag;
    private ColumnVisibility visibility;
    /** Whether the column is shown marked out (a tag row draws its name in the warning colour); off until it is set. */
    private boolean highlighted;

    public AbstractNode()
    {
    }

    /** A node of the given table, with its name, its index there and the name it renders under. */
    public AbstractNode(DataTable2 container, String name, int index, CaseInsensitiveName renderable)
    {
        this.container = container;
        this.name = name;
        this.index = index;
        this.renderable = renderable;
    }

    /** The node as a column of decimals: the node itself where it holds decimals (see isDecimal), else null. */
    public AbstractNode asDoubleColumn()
    {
        return isDecimal() ? this : null;
    }

    /** What the node knows of its categories: its input variable, which holds the order of their values (getOrderedValues). */
    public AbstractVariable getCategoryInfo()
    {
        return getInput();
    }

    /** The node's sortable list state: its input when that is a SortableField (StateTask makes one for SORTABLE nodes). */
    public SortableField asList()
    {
        AbstractVariable state = getInput();
        return state instanceof SortableField ? (SortableField) state : null;
    }

    /** The date formats of the node's values: its input where that is a DateFormatProvider, else one over the node (as DataTable2.getDateFormat). */
    public DateFormatProvider getOptions()
    {
        AbstractVariable state = getInput();
        return state instanceof DateFormatProvider ? (DateFormatProvider) state : new DateFormatProvider(this);
    }

    /** The node of the same field in the given table: its column of this node's name there; a node of no table where it has none (see isPresent). */
    public AbstractNode resolve(DataTable2 table)
    {
        int column = table.indexOf(getName());
        return column < 0 ? new AbstractNode() : table.getFieldData(column);
    }

    /** Whether the node stands for a column of a table: it has a container. */
    public boolean isPresent()
    {
        return container != null;
    }

    /** Whether the node's cells hold one value at most, missing values aside. */
    public boolean isSingleValue()
    {
        return getDistinctCount(true) <= 1;
    }

    /** Whether the node's values are fixed against change: it is locked (see isLocked). */
    public boolean isFrozen()
    {
        return isLocked();
    }

    /** The list state that reads the node's labels: splits multi-valued labels and knows their own order ({@link #asList()}). */
    public SortableField getLabelFormat()
    {
        return asList();
    }

    /** The node's values in their own order, as a list (empty where they have none): a label's index in it is its place. */
    public java.util.List<Object> getValueIndex()
    {
        final SortableField field = asList();
        final java.util.Set<Object> order = field == null ? null : field.asSet();
        return order == null ? new java.util.ArrayList<Object>() : new java.util.ArrayList<Object>(order);
    }

    /** The model of the node's values, whose order gives the rows in sorted order (as {@link #getDataModel()}). */
    public DataModel getSorting()
    {
        return getDataModel();
    }

    /** Whether the node has no value at the row (a missing value, which the container keeps as Long.MIN_VALUE). */
    public boolean hasFlag(int row)
    {
        return getLong(row) == Long.MIN_VALUE;
    }

    /** The node as a column of whole numbers: the node itself where it holds whole numbers (see isInteger), else null. */
    public AbstractNode asLongColumn()
    {
        return isInteger() ? this : null;
    }

    /** How the node's values are written: its name, the class of its values and its format (see getFormat). */
    public FormatSpec getFormatter()
    {
        return new FormatSpec(getName(), getType(), getFormat(), null);
    }

    /** Drops the node's binding; the next {@link #getOrCreateBinding()} makes it afresh. */
    public void clearBinding()
    {
        orCreateBinding = null;
    }

    public boolean computeInitState()
    {
        // the node computes its initial state from its input, where it has one
        return getInput() != null;
    }

    public boolean computeMain()
    {
        // the node computes its main state where its state is a sortable list (see asList)
        return asList() != null;
    }

    public void disable()
    {
        enabled = false;
    }

    public DataTable2 getContainer()
    {
        return container;
    }

    /** The table the node's values are read from (its container; FieldEditorPanel shows its location). */
    public DataTable2 getDataSource()
    {
        return getContainer();
    }

    /** Whether the node's values can be read: it belongs to a table. */
    public boolean isAvailable()
    {
        return container != null;
    }

    /** The table that holds the node: its container. */
    public DataTable2 getTable()
    {
        return container;
    }

    /** The node that the values of this node come from: its field ({@link #getField()}). */
    public AbstractNode getSource()
    {
        return getField();
    }

    /** The field of the node's table that this node stands for (the table's node at this node's index); the node itself outside a table. */
    public AbstractNode getField()
    {
        final AbstractNode field = container != null && index >= 0 ? container.getFieldAt(index) : null;
        return field != null ? field : this;
    }

    /** The statistics of the node's decimal values: its container's for its column; null for other columns. */
    public DescriptiveStatistics getDoubleStatistics()
    {
        return container == null ? null : container.getDoubleStatistics(index);
    }

    /**
     * The middle of the range of the node's values (see {@link NumericStatistics#getMidpointValue()}): of its whole
     * numbers or dates, else of its decimals rounded; Long.MIN_VALUE where it has no values to take it from.
     */
    public long getMidpointValue()
    {
        final NumericStatistics longs = getLongStatistics();
        if (longs != null)
            return longs.getMidpointValue();
        final DescriptiveStatistics doubles = getDoubleStatistics();
        final Number midpoint = doubles == null ? null : doubles.getMidpoint();
        return midpoint == null ? Long.MIN_VALUE : Math.round(midpoint.doubleValue());
    }

    /** The statistics of the node's whole-number or date values: its container's for its column; null for others. */
    public NumericStatistics getLongStatistics()
    {
        return container == null ? null : container.getLongStatistics(index);
    }

    /** The views of the node's table (a field's settings are shown and bound where its table's are, as a row's are). */
    @Override
    public PanelDescriptor getPrimaryView()
    {
        return container == null ? null : container.getPrimaryView();
    }

    @Override
    public ValueOwner getSecondaryView()
    {
        return container == null ? null : container.getSecondaryView();
    }

    public AbstractNode getGrandparent()
    {
        return grandparent;
    }

    /** The node that this one is nested in (the node of its array), as {@link #getGrandparent()} gives it; null for a top node. */
    public AbstractNode getParentNode()
    {
        return getGrandparent();
    }

    /** The node that this one is nested in (see {@link #getParentNode()}). */
    public AbstractNode getParent()
    {
        return getParentNode();
    }

    /** Whether the node sits in a hierarchy: it is nested in another node (see {@link #getParentNode()}). */
    public boolean isInTree()
    {
        return getParentNode() != null;
    }

    public int getIndex()
    {
        return index;
    }

    /** Whether no other node of the node's table is nested in it (see {@link #getParentNode()}). */
    public boolean isLeaf()
    {
        if (container == null)
            return true;
        final int columns = container.getColumnCount();
        for (int column = 0; column < columns; column++)
        {
            final AbstractNode parent = column == index ? null : container.getFieldData(column).getParentNode();
            if (parent != null && parent.getIndex() == index)
                return false;
        }
        return true;
    }

    public AbstractVariable getInput()
    {
        return input;
    }

    public String getName()
    {
        return name;
    }

    /** The colours of the field in its table, as the views draw it (the colour of a count column comes the same way, BaseOptions). */
    public com.quarelia.util.ThemeColor getStyle()
    {
        return ComponentFactory2.createView(getContainer(), getName());
    }

    /** The key by which the node's table finds it (DataTable2.findNode) and its settings are kept: its name. */
    public String getKey()
    {
        return getName();
    }

    /** The id of the node's column, by which the guidelines name it: its key. */
    public String getColumnId()
    {
        return getKey();
    }

    /** The id of the node's column, under which its table looks it up (see {@link #getColumnId()}). */
    public String getId()
    {
        return getColumnId();
    }

    /** The name of the node's column: the same as getName(). */
    public String getColumnName()
    {
        return getName();
    }

    /** The label of the node's column, which its messages name it by: its name (see {@link #getName()}). */
    public String getLabel()
    {
        return getName();
    }

    /** Whether the node's views are drawn in the current style, not the legacy one (see RuntimeFlags.isModern). */
    public boolean isModern()
    {
        return RuntimeFlags.isModern();
    }

    /**
     * The visual node bound to this node; where none is bound yet, the statistics of the node's values (as their
     * kind has them, Row2.getStatistics) are bound and given. Null for a kind that has no statistics.
     */
    public AbstractVisualNode getOrCreateBinding()
    {
        if (orCreateBinding == null)
        {
            orCreateBinding = getStatistics();
        }
        return orCreateBinding;
    }

    /** The node's value as a visual node: its statistics or values (see {@link #getOrCreateBinding()}). */
    public AbstractVisualNode getValue()
    {
        return getOrCreateBinding();
    }

    /** The node's values as a visual node, for a row of a split-rows view (see {@link #getOrCreateBinding()}). */
    public AbstractVisualNode getValueGetter()
    {
        return getOrCreateBinding();
    }

    /** The visual node bound to this node (its statistics or values); null while none is. */
    public AbstractVisualNode getBinding()
    {
        return orCreateBinding;
    }

    public AbstractVariable getOutput()
    {
        return output;
    }

    public CaseInsensitiveName getRenderable()
    {
        return renderable;
    }

    public static Bean[] getSharedBeans()
    {
        return sharedBeans;
    }

    /** The number of the node's cells: the rows of its container table. */
    public int getSize()
    {
        return container == null ? size : container.getRowCount();
    }

    /** The rows of the node's container that hold a value in its column, in row order. */
    public RowView getFieldInfo()
    {
        if (container == null || index < 0)
            return new RowView(container, new int[0]);
        final int count = container.getRowCount();
        final int[] rows = new int[count];
        int n = 0;
        for (int row = 0; row < count; row++)
        {
            if (container.getValue(index, row) != null)
                rows[n++] = row;
        }
        return new RowView(container, java.util.Arrays.copyOf(rows, n));
    }

    /** The value of the node's column in the given row of its container as a long (see {@link DataTable2#getLong(int, int)}). */
    public long getLong(int row)
    {
        return container == null ? Long.MIN_VALUE : container.getLong(index, row);
    }

    /** The value of the node's column in the given row of its container as text (see {@link DataTable2#getString(int, int)}). */
    public String getString(int row)
    {
        return container == null ? null : container.getString(index, row);
    }

    /** The value of the node's column in the given row of its container as a double (see {@link DataTable2#getDouble(int, int)}). */
    public double getDouble(int row)
    {
        return container == null ? Double.NaN : container.getDouble(index, row);
    }

    /** Whether every row of the node's container holds a value in its column (none missing). */
    public boolean isBounded()
    {
        return getMissingCount() == 0;
    }

    /** The number of the rows of the node's container that hold no value in its column (those {@link #getFieldInfo()} leaves out). */
    public int getMissingCount()
    {
        if (container == null || index < 0)
            return 0;
        int missing = 0;
        for (int row = 0; row < container.getRowCount(); row++)
        {
            if (container.getValue(index, row) == null)
                missing++;
        }
        return missing;
    }

    /** The node of the column, which the column is itself (SortOperator reads its value type). */
    public Node getNode()
    {
        return this;
    }

    /** The class of the node's values: the class of its column in the container. */
    public Class getType()
    {
        if (type == null && container != null)
            return container.getColumnClass(index);
        return type;
    }

    /** The type of the node's column, made from the class of its values ({@link #getType()}). */
    public ColumnType getColumnType()
    {
        return ColumnType.of(getType());
    }

    public DataModel getValueStore()
    {
        return valueStore;
    }

    /** Whether the column's values are kept as text labels: its value store is a label table ({@link Editor}). */
    public boolean hasLabels()
    {
        return valueStore instanceof Editor;
    }

    /** The column's label table (its sorted text values, see {@link Editor#getStrings()}); null where it has none. */
    public Editor getLabelTable()
    {
        return hasLabels() ? (Editor) valueStore : null;
    }

    /** The choices of the column's field: its label table, whose sorted values a sortable field orders ({@link #getLabelTable()}). */
    public Editor getButtons()
    {
        return getLabelTable();
    }

    /** The column's labels by row ({@link Editor#getStringValues()}); null where it has no label table. */
    public String[] getLabels()
    {
        return hasLabels() ? getLabelTable().getStringValues() : null;
    }

    /** The choices that the column's values are shown by: its labels ({@link #getLabels()}); none where it has no label table. */
    public java.util.List<String> getDisplay()
    {
        final String[] labels = getLabels();
        return labels == null ? java.util.Collections.<String>emptyList() : java.util.Arrays.asList(labels);
    }

    public AbstractVariable getVariable()
    {
        return variable;
    }

    public boolean isActive()
    {
        return active;
    }

    public boolean isCategorical()
    {
        return categorical;
    }

    /** Whether values can be written to the node: where its container table is editable. */
    public boolean isEditable()
    {
        return container != null && container.isEditable();
    }

    /**
     * Whether values can be written into the node: its table takes edits ({@link #isEditable()}), and, where
     * {@code respectLock} is set, the field is not locked against edits ({@link #isLocked()}).
     */
    public boolean isEditable(boolean respectLock)
    {
        return isEditable() && !(respectLock && isLocked());
    }

    /** Whether the field's control may follow its search form (SearchFormUpdater): values can be written to it and it is not locked ({@link #isEditable(boolean)}). */
    public boolean isAllowed()
    {
        return isEditable(true);
    }

    /** Whether the node's values can't be written (see isEditable). */
    public boolean isReadOnly()
    {
        return !isEditable();
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    /** Whether the node can be picked in a view: it belongs to a table and is not locked. */
    public boolean isSelectable()
    {
        return isAvailable() && !isLocked();
    }

    /** Whether the node or a node nested in it (see {@link #getParentNode()}) can be picked ({@link #isSelectable()}). */
    public boolean hasSelectable()
    {
        if (isSelectable())
            return true;
        if (container == null)
            return false;
        final int columns = container.getColumnCount();
        for (int column = 0; column < columns; column++)
        {
            final AbstractNode child = column == index ? null : container.getFieldData(column);
            final AbstractNode parent = child == null ? null : child.getParentNode();
            if (parent != null && parent.getIndex() == index && child.isSelectable())
                return true;
        }
        return false;
    }

    /** Whether the node is the picked one of its table: it is active ({@link #isActive()}). */
    public boolean isSelected()
    {
        return isActive();
    }

    public boolean isLinked()
    {
        return linked;
    }

    public boolean isLocked()
    {
        return locked;
    }

    /** Whether the column is marked out (see {@link #setHighlighted}). */
    public boolean isHighlighted()
    {
        return highlighted;
    }

    /** Marks the column out, or no longer. */
    public void setHighlighted(boolean highlighted)
    {
        this.highlighted = highlighted;
    }

    public boolean isPlain()
    {
        return plain;
    }

    public boolean isImportant()
    {
        return important;
    }

    /**
     * The format the node's values are written in, in its container's settings for the column (as
     * DataTable2.formatValue writes them): a date format for dates, a number format for numbers, null for other values.
     */
    public java.text.Format getFormat()
    {
        if (container == null)
            return null;
        com.quarelia.util.FormatSettings settings = container.getFormat(index);
        if (isDateTime())
        {
            java.text.DateFormat format = java.text.DateFormat.getDateTimeInstance(java.text.DateFormat.MEDIUM,
                    java.text.DateFormat.MEDIUM, settings.locale);
            format.setTimeZone(settings.timeZone);
            return format;
        }
        if (isNumeric())
            return java.text.NumberFormat.getInstance(settings.locale);
        return null;
    }

    /** The zone that the column's dates are read in: that of its format settings in its table (see {@link #getFormat()}). */
    @Override
    public java.util.TimeZone getTimeZone()
    {
        if (container == null)
            return super.getTimeZone();
        return container.getFormat(index).timeZone;
    }

    /** The node's format (see getFormat) as a per-thread holder, for the callers that format on several threads. */
    public com.quarelia.util.ThreadLocalFormat<java.text.Format> getParentBinding()
    {
        return new com.quarelia.util.ThreadLocalFormat<java.text.Format>()
        {
            protected java.text.Format create()
            {
                return getFormat();
            }
        };
    }

    /** Whether the node holds text values. */
    public boolean isTextual()
    {
        return getType() == String.class;
    }

    /** Whether the node holds whole numbers. */
    public boolean isInteger()
    {
        Class type = getType();
        return type == Integer.class || type == Long.class || type == Short.class || type == Byte.class;
    }

    /** Whether the node holds numbers with a fractional part. */
    public boolean isDecimal()
    {
        Class type = getType();
        return type == Double.class || type == Float.class || (type != null && java.math.BigDecimal.class.isAssignableFrom(type));
    }

    /** Whether the node holds numbers, whole or not. */
    public boolean isNumeric()
    {
        return isInteger() || isDecimal();
    }

    /** Whether the node's values can be shown with a thousand separator (FieldEditorPanel): numbers can. */
    public boolean supportsThousandSeparator()
    {
        return isNumeric();
    }

    /** The node's values as a visual node (its categories), where the bound visual node is one; else null. */
    public ArrayValue getArrayValue()
    {
        AbstractVisualNode binding = getBinding();
        return binding instanceof ArrayValue ? (ArrayValue) binding : null;
    }

    /** The colours of the node's values, as its categories hold them (see getArrayValue). */
    public StringRangeSeries getColorScheme()
    {
        return new StringRangeSeries(getArrayValue());
    }

    /** Whether the node's values are bound as an array of categories (see getArrayValue). */
    public boolean isArray()
    {
        return getArrayValue() != null;
    }

    /** Whether the field holds tags: its values are bound as an array of categories (see isArray). */
    public boolean isTagField()
    {
        return isArray();
    }

    /** Whether the field is a category field (see isCategorical). */
    public boolean isCategoryField()
    {
        return isCategorical();
    }

    /** Whether the field holds text (see isTextual). */
    public boolean isTextField()
    {
        return isTextual();
    }

    /** Whether the column is shown, per view key (created on first use). */
    public synchronized ColumnVisibility getVisibility()
    {
        if (visibility == null)
            visibility = new ColumnVisibility();
        return visibility;
    }

    /** The node's categories (see getArrayValue). */
    public ArrayValue getValues()
    {
        return getArrayValue();
    }

    /** The node's categories (see getArrayValue). */
    public ArrayValue getValueList()
    {
        return getArrayValue();
    }

    /** Whether the node's values come from a formula: its column has one in its container's formulas. */
    public boolean isComputed()
    {
        return container != null && container.getFormulas().hasFormula(index);
    }

    /** The model that stores the node's values. */
    public DataModel getDataModel()
    {
        return getValueStore();
    }

    /** The index model of the node's column (FilterSelection maps rows through its indexes): the model that stores its values. */
    public DataModel indexModel()
    {
        return getDataModel();
    }

    /** The node's column as a data model (over the model that stores its values). */
    public ColumnModel getModel()
    {
        return new ColumnModel(getDataModel());
    }

    /** The number of distinct values in the node's cells; a missing value counts as one unless skipMissing. */
    public int getDistinctCount(boolean skipMissing)
    {
        java.util.Set<String> distinct = new java.util.HashSet<String>();
        for (String text : getStringValues())
        {
            if (text != null || !skipMissing)
            {
                distinct.add(text);
            }
        }
        return distinct.size();
    }

    /**
     * The value written in the node's format (see getFormat), or as plain text where the node has no format or the
     * format can't write it; a missing value is an empty text, or null where nullForMissing.
     */
    public String format(Object value, boolean nullForMissing)
    {
        if (value == null)
        {
            return nullForMissing ? null : "";
        }
        java.text.Format format = getFormat();
        if (format != null)
        {
            try
            {
                return format.format(value);
            }
            catch (IllegalArgumentException e)
            {
                // a value of another kind than the column's: written plainly below
            }
        }
        return value.toString();
    }

    /** The value written in the node's format, a missing value as an empty text (see {@link #format(Object, boolean)}). */
    public String format(Object value)
    {
        return format(value, false);
    }

    /** Whether the node holds numbers on a continuous scale: numeric and not categorical. */
    public boolean isContinuous()
    {
        return isNumeric() && !isCategorical();
    }

    /** Whether the node's values can be summed: numbers on a continuous scale (see {@link #isContinuous()}). */
    public boolean isSummable()
    {
        return isContinuous();
    }

    /** Whether an aggregate of the node's values can be taken: they can be summed (see {@link #isSummable()}). */
    public boolean isAggregatable()
    {
        return isSummable();
    }

    /** Whether the node holds several values per row: it is a tag field (see {@link #isTagField()}). */
    public boolean isMultiValued()
    {
        return isTagField();
    }

    /** Whether the node holds several values per row (as {@link #isMultiValued()}). */
    public boolean isMultiValue()
    {
        return isMultiValued();
    }

    /** The class of the node's values (as {@link #getType()}). */
    public Class getValueClass()
    {
        return getType();
    }

    /** The class of the node's values (as {@link #getType()}). */
    public Class getJavaClass()
    {
        return getType();
    }

    /** Whether the column is hidden: its sortable state marks it so (as DataTable2.getHiddenColumnNames reads it). */
    public boolean isHidden()
    {
        return container != null && container.getSortableField(index).isHidden();
    }

    /** Whether the column is shown: it is not hidden (see {@link #isHidden()}). */
    public boolean isShown()
    {
        return !isHidden();
    }

    /** Whether the column is shown under the given view key (see {@link #getVisibility()}). */
    public boolean isVisible(Object key)
    {
        return getVisibility().isVisible(key);
    }

    /** Whether the column passes the filter: it is shown under that view key (see {@link #isVisible(Object)}). */
    public boolean matches(Key2 filter)
    {
        return isVisible(filter);
    }

    /**
     * The node's field type, with the format its values are read in: for a category field the choices are its
     * distinct values, and a text category takes new values too.
     */
    public FieldType getFieldType()
    {
        FieldFormat format = new FieldFormat(getParentBinding());
        if (isCategorical())
            return new ChoiceFieldType(format, java.util.Arrays.asList(getMetadata().getValues()), isTextual());
        return new FieldType(format);
    }

    /** The table the node's values are shown from (ColorBinding's parent, OptionCheckList). */
    public DataTable2 getDisplayCount()
    {
        return getContainer();
    }

    /** What the node tells about its values: their format and distinct values. */
    public ColumnMetadata getMetadata()
    {
        return new ColumnMetadata(this);
    }

    /** What the node tells about its values under the names the column writers read (their precision, digits and pattern): its metadata. */
    public ColumnMetadata getColumnInfo()
    {
        return getMetadata();
    }

    /** The digits of the node's whole numbers (see {@link ColumnMetadata#getScale()}): its metadata. */
    public ColumnMetadata getNumeric()
    {
        return getMetadata();
    }

    /** The digits of the node's decimals, in all and after the point (see {@link ColumnMetadata#getMin()}, {@link ColumnMetadata#getMax()}): its metadata. */
    public ColumnMetadata getRange()
    {
        return getMetadata();
    }

    /** Whether the node holds dates or times. */
    public boolean isDateTime()
    {
        Class type = getType();
        return type != null && java.util.Date.class.isAssignableFrom(type);
    }

    public boolean isBoolean()
    {
        return getType() == Boolean.class;
    }

    public void joinWith(AbstractNode abstractNode, boolean flag)
    {
        this.joinWithAbstractNode = abstractNode;
        this.joinWithFlag = flag;
    }

    /** Called when the node is attached to its view; the plain node starts nothing (subclasses with a binder do). */
    public void onAttach()
    {
    }

    /** Called when the node is detached from its view; the plain node holds nothing to commit. */
    public void onDetach()
    {
    }

    public static void setSharedBeans(Bean[] beans)
    {
        sharedBeans = beans;
    }

    /** The node's column values in the container, as whole numbers (a date as its milliseconds; a missing value as Long.MIN_VALUE, as DataTable keeps it). */
    public long[] getLongValues()
    {
        int rows = container.getRowCount();
        long[] values = new long[rows];
        for (int row = 0; row < rows; row++)
        {
            Object value = container.getValue(index, row);
            values[row] = Long.MIN_VALUE;
            if (value instanceof Number)
            {
                values[row] = ((Number) value).longValue();
            }
            else if (value instanceof java.util.Date)
            {
                values[row] = ((java.util.Date) value).getTime();
            }
        }
        return values;
    }

    /** The node's column values: whole numbers for integers and dates, decimals, else text (see AbstractColumnData). */
    public AbstractColumnData getData()
    {
        if (isInteger() || isDateTime())
            return new AbstractColumnData(getLongValues());
        if (isDecimal())
            return new AbstractColumnData(getDoubleValues());
        return new AbstractColumnData(getStringValues());
    }

    /** The values of the column, as {@link #getData()} gives them. */
    public AbstractColumnData getValueSpec()
    {
        return getData();
    }

    /** Whether the node's values are held by an editor's sheet (its label table, see {@link #hasLabels()}). */
    public boolean usesEditor()
    {
        return hasLabels();
    }

    /** The editor that holds the node's values (see {@link #usesEditor()}); null where no editor holds them. */
    public Editor getEditor()
    {
        return usesEditor() ? (Editor) valueStore : null;
    }

    /** Whether any of the node's cells in the container holds a value. */
    public boolean hasData()
    {
        int rows = container.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            if (container.getValue(index, row) != null)
                return true;
        }
        return false;
    }

    /** Whether the node has detail rows to show: any of its cells holds a value (see {@link #getFieldInfo()}). */
    public boolean hasDetails()
    {
        return container != null && index >= 0 && hasData();
    }

    /** The number of the node's cells in the container that hold a value (the missing ones not counted). */
    public int getDataCount()
    {
        int rows = container.getRowCount();
        int count = 0;
        for (int row = 0; row < rows; row++)
        {
            if (container.getValue(index, row) != null)
                count++;
        }
        return count;
    }

    /** The number of the node's cells in the container that hold no value. */
    public int nullCount()
    {
        return container.getRowCount() - getDataCount();
    }

    /** The node's column values in the container as dates, in milliseconds. */
    public long[] getDateValues()
    {
        return getLongValues();
    }

    /** The node's column values in the container as decimals (a missing value as NaN). */
    public double[] getDoubleValues()
    {
        int rows = container.getRowCount();
        double[] values = new double[rows];
        for (int row = 0; row < rows; row++)
        {
            Object value = container.getValue(index, row);
            values[row] = value instanceof Number ? ((Number) value).doubleValue() : Double.NaN;
        }
        return values;
    }

    /** The node's column values in the container as text (a missing value as null). */
    public String[] getStringValues()
    {
        int rows = container.getRowCount();
        String[] values = new String[rows];
        for (int row = 0; row < rows; row++)
        {
            Object value = container.getValue(index, row);
            values[row] = value == null ? null : value.toString();
        }
        return values;
    }

    /** The node's settings for writing its values: its container's settings for the column. */
    public com.quarelia.util.FormatSettings getFormatSettings()
    {
        return container.getFormat(index);
    }

    /** Whether no cell of the node holds a value. */
    public boolean isEmpty()
    {
        return !hasData();
    }

    /** Whether the node must be given a value: its input variable is a required one (none where it has no input). */
    public boolean isRequired()
    {
        final AbstractVariable state = getInput();
        return state != null && state.isRequired();
    }

    /** Whether some cell of the node holds no value. */
    public boolean isNullable()
    {
        return nullCount() > 0;
    }

    /** The most decimal places that the node's values carry (0 for whole numbers and other values). */
    public int getDecimalPlaces()
    {
        if (!isDecimal())
            return 0;
        int places = 0;
        int rows = container.getRowCount();
        for (int row = 0; row < rows; row++)
        {
            Object value = container.getValue(index, row);
            if (value instanceof Number)
            {
                double number = ((Number) value).doubleValue();
                if (Double.isNaN(number) || Double.isInfinite(number))
                    continue;
                java.math.BigDecimal decimal = value instanceof java.math.BigDecimal ? (java.math.BigDecimal) value
                        : java.math.BigDecimal.valueOf(number);
                places = Math.max(places, decimal.stripTrailingZeros().scale());
            }
        }
        return places;
    }

    /** Orders two rows of the container by the node's values there (a missing value first; other values by their text). */
    public java.util.Comparator<Integer> getComparator()
    {
        return new java.util.Comparator<Integer>()
        {
            public int compare(Integer row1, Integer row2)
            {
                Object value1 = container.getValue(index, row1);
                Object value2 = container.getValue(index, row2);
                if (value1 == null || value2 == null)
                    return value1 == null ? (value2 == null ? 0 : -1) : 1;
                if (value1 instanceof Comparable && value1.getClass() == value2.getClass())
                    return ((Comparable) value1).compareTo(value2);
                return value1.toString().compareTo(value2.toString());
            }
        };
    }
}
