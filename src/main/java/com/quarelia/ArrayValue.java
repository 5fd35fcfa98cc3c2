package com.quarelia;

import com.quarelia.util.ThemeColor;
import java.util.SortedMap;

public abstract class ArrayValue extends AbstractVisualNode
{
    /** The colour scale that shades the values by their share of the maximum; none until set. */
    private com.quarelia.util.Theme colorScale;
    private SortedMap content;
    /** The scale of the values (whether it runs the standard way or inverted); none until set. */
    private com.quarelia.util.LevelScale descriptor;
    /** The node whose values the array ranges over; none set: the value node itself (see getDomain). */
    private AbstractVisualNode domain;
    private float maximum;
    private int minimum;
    private Object value;
    /** The sources the colours of the categories are kept for, by category text (see {@link #measure(String)}). */
    private final java.util.Map<String, DefaultValue> measure = new java.util.HashMap<String, DefaultValue>();
    /** The kind of answer that the value holds (ReportContext.TYPE_YES, TYPE_NO, ...). */
    private com.quarelia.util.SortableName type;
    /** Whether the value is shown spread wide; off until set. */
    private boolean wide;

    protected ArrayValue(AbstractNode host, int index)
    {
        super(host, index);
    }

    /** What the host column tells about its values, among them its distinct values in its type's order. */
    public ColumnMetadata getStore()
    {
        return host.getMetadata();
    }

    /** The type of the host column's values (see {@link AbstractNode#getColumnType()}). */
    public ColumnType getValueType()
    {
        return host.getColumnType();
    }

    /** The distinct values (categories) of the host column, sorted; a missing value is left out. */
    public String[] getUniqueValues()
    {
        java.util.TreeSet<String> unique = new java.util.TreeSet<String>();
        for (String text : getValues())
        {
            if (text != null)
            {
                unique.add(text);
            }
        }
        return unique.toArray(new String[0]);
    }

    /** The number of rows of the host column; none without a host column. */
    public int getRowCount()
    {
        return host == null ? 0 : host.getSize();
    }

    /** The position of the text among the distinct values (getUniqueValues), or -1 where it isn't one of them. */
    public int indexOf(String text)
    {
        return java.util.Arrays.asList(getUniqueValues()).indexOf(text);
    }

    /** The field whose values these are (its fixed list of values, where it is enumerated); null without a host. */
    public Row2 getDictionary()
    {
        return host;
    }

    /** The distinct value at the position (the reverse of indexOf), or null where the position holds none. */
    public String getLabel(int index)
    {
        String[] labels = getUniqueValues();
        return index >= 0 && index < labels.length ? labels[index] : null;
    }

    /** The node of each category, by its text (see {@link #getField(String)}). */
    private final java.util.Map<String, FieldNode> fields = new java.util.HashMap<String, FieldNode>();

    /** The column whose values these are (the host column; ViewSettingEditor reads a view setting only while it is available). */
    public AbstractNode getSource()
    {
        return host;
    }

    /**
     * The node of the category with the given text, in the host column's table, that a category's own settings (the
     * view it opens, ViewSettingEditor) are kept under; made on first use and kept.
     */
    public synchronized FieldNode getField(String text)
    {
        FieldNode field = fields.get(text);
        if (field == null)
        {
            field = new FieldNode(host == null ? null : host.getTable(), text, indexOf(text), null);
            fields.put(text, field);
        }
        return field;
    }

    /** The style of the array's values, as the node gives it; open to the views that draw the array (AbstractGridView). */
    @Override
    public DefaultValue getStyle()
    {
        return super.getStyle();
    }

    /** The settings of the value: the variable of its host column, which keeps them ({@link #getMetrics()}). */
    public AbstractVariable getSettings()
    {
        return getMetrics();
    }

    /** Whether the host column keeps its values as text labels ({@link AbstractNode#hasLabels()}). */
    public boolean hasLabels()
    {
        return host != null && host.hasLabels();
    }

    /** The host column's labels by row ({@link AbstractNode#getLabels()}); null where it has none. */
    public String[] getLabels()
    {
        return host == null ? null : host.getLabels();
    }

    /** Whether the value stands for a column: it has a host column whose values it holds. */
    public boolean isSet()
    {
        return host != null;
    }

    /** The value's state: valid while it stands for a column whose values it holds (isSet). */
    public com.quarelia.util.Validatable getStatus()
    {
        return this::isSet;
    }

    /** The number of distinct values of the host column; a missing value counts as one unless skipped. */
    public int getCount(boolean skipMissing)
    {
        int count = getUniqueValues().length;
        if (!skipMissing)
        {
            for (String text : host.getStringValues())
            {
                if (text == null)
                {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /** The number of distinct values of the host column, a missing value counted as one (see getCount(boolean)). */
    public int getCount()
    {
        return getCount(false);
    }

    /** The width of the value: the number of its distinct values, a missing value left out. */
    public int getWidth()
    {
        return getCount(true);
    }

    /** Whether the value is shown spread wide (see setWide). */
    public boolean isWide()
    {
        return wide;
    }

    public void setWide(boolean wide)
    {
        this.wide = wide;
    }

    /** Each distinct value of the host column with the number of rows that hold it, sorted by value; a missing value is left out. */
    public SortedMap<String, CountedName> getCounts()
    {
        SortedMap<String, CountedName> counts = new java.util.TreeMap<String, CountedName>();
        if (host != null)
        {
            for (String text : host.getStringValues())
            {
                if (text != null)
                {
                    CountedName counted = counts.get(text);
                    if (counted == null)
                    {
                        counted = new CountedName(text);
                        counts.put(text, counted);
                    }
                    counted.next();
                }
            }
        }
        return counts;
    }

    /** The colour that the palette gives the category (see {@link AbstractVisualNode#createDefaultValue(Object)}). */
    public com.quarelia.util.ThemeColor createDefaultValue(String text)
    {
        return createDefaultValue((Object) text);
    }

    public com.quarelia.util.Theme getColorScale()
    {
        return colorScale;
    }

    public void setColorScale(com.quarelia.util.Theme colorScale)
    {
        this.colorScale = colorScale;
    }

    public SortedMap getContent()
    {
        return content;
    }

    /** The kind of the array's elements: collections where the host column holds several values per row, formatted by the descriptor. */
    public ArrayElements getElementType()
    {
        return new ArrayElements(getHost() != null && getHost().isMultiValued(), getDescriptor());
    }

    public com.quarelia.util.LevelScale getDescriptor()
    {
        return descriptor;
    }

    public void setDescriptor(com.quarelia.util.LevelScale descriptor)
    {
        this.descriptor = descriptor;
    }

    /** The variable that the values are sorted by: the node's metrics, whose comparator orders them (see {@link #getMetrics()}). */
    public AbstractVariable getSortKey()
    {
        return getMetrics();
    }

    /** The node whose values the array ranges over: the one set, else this value node, over its host column. */
    public AbstractVisualNode getDomain()
    {
        return domain != null ? domain : this;
    }

    /** The colour of the given value: its fill. */
    public ThemeColor colorOf(String item)
    {
        return getFill(item);
    }

    /** The fill colour of the category: the colour the node gives it (see {@link #findValue(Object)}). */
    public ThemeColor getFill(String text)
    {
        return findValue(text);
    }

    public float getMaximum()
    {
        return maximum;
    }

    /** The greatest value (as {@link #getMaximum()}). */
    public float getMaxValue()
    {
        return getMaximum();
    }

    public int getMinimum()
    {
        return minimum;
    }

    /** The first position among the distinct values (getUniqueValues): the low end of the value's default range. */
    public int getStart()
    {
        return 0;
    }

    /** The last position among the distinct values (getUniqueValues): the high end of the value's default range. */
    public int getEnd()
    {
        return getUniqueValues().length - 1;
    }

    /** The sortable state of the host column (its order and the separator its values split by), as DataTable2.getSortableField gives it. */
    public SortableField getSelection()
    {
        final SortableField field = host.asList();
        return field != null ? field : new SortableField(host);
    }

    public com.quarelia.util.SortableName getType()
    {
        return type;
    }

    public void setType(com.quarelia.util.SortableName type)
    {
        this.type = type;
    }

    public Object getValue()
    {
        return value;
    }

    /** The column whose raw values these are (the host column). */
    public AbstractNode getRawValues()
    {
        return host;
    }

    /** Whether the host column holds several values in a row (see {@link AbstractNode#isMultiValued()}). */
    public boolean isFlagged()
    {
        return host != null && host.isMultiValued();
    }

    /** The column node the values describe (the host column; whether its values cover every row). */
    public AbstractNode getMetaObject()
    {
        return host;
    }

    /** The values of the host column's cells as text (a missing value is null); none without a host column. */
    public String[] getValues()
    {
        return host == null ? new String[0] : host.getStringValues();
    }

    /** The source the colour of the category (the value's text) is kept for: its own values, made on first use and kept. */
    public synchronized PanelSource measure(String text)
    {
        DefaultValue source = measure.get(text);
        if (source == null)
        {
            source = DefaultValue.create();
            measure.put(text, source);
        }
        return source;
    }
}
