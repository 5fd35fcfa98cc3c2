package com.quarelia;

import com.quarelia.DataTable2;
import com.quarelia.FilterException;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ObjectWriter;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.ObjectWriter;
import java.util.BitSet;
import org.jdom2.Element;

public abstract class AbstractStringValue extends AbstractCachedBitSet
{
    private boolean accept;
    private int compareSameType;
    private BitSet computeBitSet;
    private PatternNode copy;
    private SelectionTreeNode copyFor;
    private String describe;
    private String dumpBodyText;
    private int findIndex;
    private String formatWith;
    private SerializerOptions fromXmlSerializerOptions;
    private Element fromXmlElement;
    private AbstractCachedBitSet get2;
    private RangeFormatter value5;
    private boolean pure;
    private SerializerOptions loadSerializerOptions;
    private Element loadElement;
    private boolean matchesResult;
    private boolean matchesIndex;
    private String printDebugText;
    private NamedElement resolve;
    private ObjectWriter saveObjectWriter;
    private int subclassHash;
    private NamedElement toXml;
    private String wrapChar;
    private DataTable2 context2;
    private int index;
    private LongInterval longInterval;
    private PatternNode patternNode;
    private Range range;
    private RowSetSelection rowSetSelection;
    protected String value;

    private static volatile String[] strings = null;

    public AbstractStringValue()
    {
    }

    /** The state shared by the users of the marker; null where they run in full. */
    public static String[] getStrings()
    {
        return strings;
    }

    public static void setStrings(String[] value)
    {
        strings = value;
    }

    /** A selection on the field at the given column of the table: it keeps the field's name. */
    public AbstractStringValue(DataTable2 context2, int value)
    {
        this.context2 = context2;
        this.index = value;
        this.value = context2.getColumnName(value);
    }

    public AbstractStringValue(LongInterval longInterval)
    {
        this.longInterval = longInterval;
        this.value = longInterval.value;
    }

    public AbstractStringValue(PatternNode patternNode)
    {
        this.patternNode = patternNode;
        this.value = patternNode.value;
    }

    public AbstractStringValue(Range range)
    {
        this.range = range;
        this.value = range.value;
    }

    public AbstractStringValue(RowSetSelection rowSetSelection)
    {
        this.rowSetSelection = rowSetSelection;
        this.value = rowSetSelection.value;
    }

    /** A copy of the other selection: the same field. */
    public AbstractStringValue(AbstractStringValue other)
    {
        this.context2 = other.context2;
        this.index = other.index;
        this.value = other.value;
    }

    public AbstractStringValue(String value)
    {
        this.value = value;
    }

    /** The column of the table that holds the field this selection is on (-1 where the table has none of that name). */
    protected int indexIn(DataTable2 table)
    {
        return table.getColumnIndex(value);
    }

    public boolean accept(ResolverBase resolverBase) throws FilterException
    {
        return accept;
    }

    protected int compareSameType(AbstractStringValue abstractStringValue)
    {
        return compareSameType;
    }

    /** Selections of one kind are ordered by {@link #compareSameType} (SelectionTreeNode orders the kinds). */
    @Override
    protected int compareStructure(AbstractCachedBitSet that)
    {
        return compareSameType((AbstractStringValue) that);
    }

    @Override
    protected boolean equalsChild(AbstractCachedBitSet that)
    {
        return compareSameType((AbstractStringValue) that) == 0;
    }

    @Override
    public int hash()
    {
        return subclassHash();
    }

    /** A row is selected where the bits that the subclass computes for the table have it. */
    @Override
    protected boolean testBitImpl(DataTable2 context, int index)
    {
        return computeBitSet(context).get(index);
    }

    /** The selected rows follow the table's values, so a change of its data concerns the selection. */
    @Override
    public boolean visit(ChangeEvent2 event)
    {
        return event.isDataChange();
    }

    protected BitSet computeBitSet(DataTable2 dataTable2)
    {
        return computeBitSet;
    }

    public PatternNode copy()
    {
        return copy;
    }

    protected SelectionTreeNode copyFor(ExpansionOptions expansionOptions)
    {
        return copyFor;
    }

    public String describe(TextDecorator textDecorator)
    {
        return describe;
    }

    protected void dumpBody(String text)
    {
        this.dumpBodyText = text;
    }

    public int findIndex(Object value, boolean flag)
    {
        return findIndex;
    }

    public String formatWith(TextDecorator textDecorator)
    {
        return formatWith;
    }

    public void fromXml(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        this.fromXmlSerializerOptions = serializerOptions;
        this.fromXmlElement = element;
    }

    public AbstractCachedBitSet get2()
    {
        return get2;
    }

    public RangeFormatter getValue5()
    {
        return value5;
    }

    public boolean isPure()
    {
        return pure;
    }

    public void load(SerializerOptions serializerOptions, Element element) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        this.loadSerializerOptions = serializerOptions;
        this.loadElement = element;
    }

    public boolean matches(DataTable2 dataTable2, boolean flag)
    {
        return matchesResult;
    }

    protected boolean matchesIndex(DataTable2 context2, int value, int value2)
    {
        return matchesIndex;
    }

    protected void printDebug(String text)
    {
        this.printDebugText = text;
    }

    public NamedElement resolve(SerializerOptions serializerOptions)
    {
        return resolve;
    }

    public void save(ObjectWriter objectWriter)
    {
        this.saveObjectWriter = objectWriter;
    }

    protected int subclassHash()
    {
        return subclassHash;
    }

    public NamedElement toXml(SerializerOptions serializerOptions)
    {
        return toXml;
    }

    public String wrapChar(TextDecorator textDecorator, char charValue)
    {
        return wrapChar;
    }

    public String wrapChar(long amount, FormatSettings formatSettings, String[] texts)
    {
        return wrapChar;
    }
}
