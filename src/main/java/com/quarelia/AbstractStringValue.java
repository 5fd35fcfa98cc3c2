package com.quarelia;

import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.FormatSettings;
import org.jdom2.Element;

/**
 * A selection of the rows by the value they hold in one named field: the {@link KeyedNode} of the value selections
 * (ranges, intervals, patterns, the blank rows), under the hook names that these subclasses override. The field's
 * name is {@link KeyedNode#value}.
 */
public abstract class AbstractStringValue extends KeyedNode
{
    public AbstractStringValue()
    {
    }

    /** A selection on the field at the given column of the table: it keeps the field's name. */
    public AbstractStringValue(DataTable2 context2, int value)
    {
        super(context2, value);
    }

    /** A copy of the other selection: the same field. */
    public AbstractStringValue(AbstractStringValue other)
    {
        super(other);
    }

    public AbstractStringValue(String value)
    {
        super(value);
    }

    /** The column of the table that holds the field this selection is on (see {@link KeyedNode#indexIn2}). */
    protected int indexIn(DataTable2 table)
    {
        return indexIn2(table);
    }

    /** The column of the field in the table; -1 where it has none and {@code lenient} is set (see {@link KeyedNode#findIndex2}). */
    public int findIndex(DataTable2 table, boolean lenient)
    {
        return findIndex2(table, lenient);
    }

    /** Orders two selections of the same kind on the same field. */
    protected abstract int compareSameType(AbstractStringValue abstractStringValue);

    @Override
    protected final int compareSameType(KeyedNode other)
    {
        return compareSameType((AbstractStringValue) other);
    }

    /**
     * Whether the row of the table is selected, the field being at the given column. By default the row's bit of
     * {@link #computeBitSet}: a subclass overrides this or that.
     */
    protected boolean matchesIndex(DataTable2 context2, int column, int row)
    {
        return computeBitSet(context2).get(row);
    }

    @Override
    protected final boolean matchesIndex2(DataTable2 context2, int column, int row)
    {
        return matchesIndex(context2, column, row);
    }

    /** Distinguishes the kinds in {@link KeyedNode#hash}; by default the kind's name. */
    @Override
    protected int subclassHash()
    {
        return getClass().getName().hashCode();
    }

    /** A selection by the values of a field depends on nothing but the data. */
    @Override
    public boolean isPure()
    {
        return true;
    }

    /** The formatter of the values, where the selection has one. */
    public RangeFormatter getValue5()
    {
        return null;
    }

    /** A value of the selection as text, in the given settings (see {@link KeyedNode#formatLong}). */
    public String wrapChar(long amount, FormatSettings formatSettings, String[] texts)
    {
        return formatLong(amount, formatSettings, null);
    }

    @Override
    protected void dumpBody(String text)
    {
        super.dumpBody(text);
        printDebug(text);
    }

    /** Prints what a subclass adds to {@link #dumpBody}; nothing by default. */
    protected void printDebug(String text)
    {
    }

    /** The element of this selection: {@link #toXml}. */
    @Override
    public NamedElement resolve(SerializerOptions serializerOptions)
    {
        return toXml(serializerOptions);
    }

    /** Reads this selection from its element: {@link #fromXml}. */
    @Override
    public void load(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        fromXml(serializerOptions, element);
    }

    /** The element that names the field (the {@link KeyedNode} element); subclasses add their content to it. */
    public NamedElement toXml(SerializerOptions serializerOptions)
    {
        return super.resolve(serializerOptions);
    }

    public void fromXml(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        super.load(serializerOptions, element);
    }
}
