/*
 * Decides, for each index of a table that it is tested at, whether that index passes, looking at a
 * named column list or, when the list is null, at every column. A ColumnSpec source supplies the
 * values, negation and limit from which a ColumnMatcher is built. testBitImpl answers from a
 * matcher kept per table and version, or from one shared across nested onBegin and onEnd calls. A
 * SeparatorItem source skips the matcher and tests the columns' set bits directly. The filter is
 * written by resolve and read by load with the source as the first child element and the optional
 * column list as the second.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.TreeSet;

import org.jdom2.Element;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.BeanXml;
import com.quarelia.bean.NamedElement;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.util.ErrorReporter3;
import com.quarelia.util.HashUtils;
import com.quarelia.util.Messages;
import com.quarelia.util.ValueUtils;
import com.quarelia.util.ObjectWriter;

public class FieldValueFilter extends AbstractCachedBitSet implements Filterable, RangeFormatterHolder
{

    /**
     * The type of this formatter picks the testing path in testBitImpl. When it is a ColumnSpec,
     * it also feeds loadFrom.
     */
    private RangeFormatter source;

    private ColumnNameList columns;  // null means all columns

    // Properties copied from the source if it is a ColumnSpec.
    private String[] values;
    private boolean negated;
    /**
     * Stays 4 unless a ColumnSpec source overwrites it in loadFrom.
     */
    private int limit = 4;

    /**
     * Built lazily for one table. cacheKey holds the version that table had when it was built, and
     * testBitImpl drops both together once either no longer holds.
     */
    private ColumnMatcher cache6;
    private DataVersion cacheKey;
    private ColumnMatcher activeCache; // set while onBegin calls are outstanding

    private int depth = 0;  // number of outstanding onBegin calls

    public FieldValueFilter()
    {
        setCaching(true);
    }

    /**
     * source and columns are copied through BeanUtils3.copyOf. values, negated and limit are then
     * loaded again from the copied source rather than copied across.
     */
    public FieldValueFilter(FieldValueFilter orig)
    {
        String owner = getOwner();
        setCaching(true);
        source = BeanUtils3.copyOf(orig.source);
        columns = BeanUtils3.copyOf(orig.columns);
        if (source instanceof ColumnSpec)
        {
            loadFrom((ColumnSpec) source);
        }

        if (Bean.getRegistry()==null) {
            setOwner("");
        }
    }

    public FieldValueFilter(RangeFormatter vals, ColumnNameList nodes)
    {
        setCaching(true);
        this.source = vals;
        this.columns = nodes;
        if (this.source instanceof ColumnSpec)
        {
            loadFrom(((ColumnSpec) this.source));
        }
    }

    /**
     * Called after each ColumnSpec source is assigned, so the matcher settings follow it. A source
     * of any other type leaves whatever values were loaded before.
     */
    protected void loadFrom(ColumnSpec vals)
    {
        this.values = vals.getValues();
        this.negated = vals.isNegated();
        this.limit = vals.getLimit();
    }

    @Override
    public boolean accept(ResolverBase visitor) throws FilterException
    {
        if (columns != null)
        {
            // Visiting is handed to the column list. When the filter covers all columns (null
            // list), nothing is visited and false is returned.
            return columns.applyChange((BlockVisitor) visitor);
        }
        return false;
    }

    @Override
    public FieldValueFilter get2()
    {
        return new FieldValueFilter(this);
    }

    @Override
    protected boolean equalsChild(AbstractCachedBitSet other)
    {
        // Only source and columns take part, as in compareStructure and hash. values, negated and
        // limit are loaded from the source and are not compared on their own.
        return ValueUtils.equalObjects(source, ((FieldValueFilter) other).source) &&
               ValueUtils.equalObjects(columns, ((FieldValueFilter) other).columns);
    }

    @Override
    protected int compareStructure(AbstractCachedBitSet other)
    {
        // Both fields are cast to Comparable, so each must implement it or be null. source decides
        // the order and columns only breaks a tie.
        int result = ValueUtils.compareNullSafe((Comparable) source, (Comparable) ((FieldValueFilter) other).source);
        if (result == 0)
        {
            result = ValueUtils.compareNullSafe((Comparable) columns, (Comparable) ((FieldValueFilter) other).columns);
        }
        return result;
    }

    @Override
    public final int hash()
    {
        // Seeds with 23 and folds in source, then columns: the same fields that equalsChild
        // compares.
        return HashUtils.hashObject(HashUtils.hashObject(23, source), columns);
    }

    @Override
    public RangeFormatter getSource()
    {
        return source;
    }

    @Override
    protected boolean testBitImpl(DataTable2 table, int col)
    {
        String owner = getOwner();

        if (source instanceof SeparatorItem)
        {
            // With a null column list every column name of the table is tried. The first column
            // whose bit is set at this index makes it pass.
            for (String columnName : (columns == null) ?
                    table.getColumnNames() :
                    columns.toArrayList())
            {
                if (table.isSet(table.columnByName(columnName).getIndex(), col))
                {
                    return true;
                }
                if (owner!=null)
                	break;
            }
            return false;
        }

        // While onBegin calls are outstanding, the matcher made for that pass answers, and the
        // per-version cache is not touched.
        if (activeCache != null)
        {
            return activeCache.matches(col);
        }
        // Drop the cache if it was built for another table or the data has changed since.
        DataVersion key = table.getVersion();
        if (cache6 != null &&
            (cache6.table != table ||
            !cacheKey.matchesSnapshot(key)))
        {
            cache6 = null;
            cacheKey = null;
        }
        // cacheKey is set whenever cache6 is, so it is never null when cache6 is not. Example: a
        // first test on table T at version v builds the matcher and records v, and later tests on
        // T reuse it until T's version no longer matches v.
        if (cache6 == null)
        {
            cache6 = createCache(table);
            cacheKey = key;
        }
        return cache6.matches(col);
    }

    @Override
    public boolean isPure()
    {
        // The filter counts as pure exactly when caching is on, and every constructor turns
        // caching on.
        return isCached();
    }

    @Override
    public String describe(TextDecorator decoration)
    {
        String owner = getOwner();

        String locator;
        if (columns != null)
        {
            locator = Messages.getMessage(locatorKeyWithColumns);
            if (owner!=null)
            	locator = Messages.getMessage(locatorKey);
        }
        else
        {
            locator = Messages.getMessage(locatorKey);
        }
        String s = source.format(decoration);
        return (locator + separator + s);
    }

    @Override
    public boolean isTerminal()
    {
        return true;
    }

    @Override
    public NamedElement resolve(SerializerOptions options)
    {
        NamedElement output = new NamedElement(this, options);
        // The source is always the first child and the column list the second, and load reads them
        // back by that position.
        output.addContent(source.resolve(options));
        if (columns != null)
        {
            output.addContent(columns.resolve(options));
        }
        return output;
    }

    @Override
    public void load(SerializerOptions options, Element elem) throws ClassNotFoundException, IllegalAccessException, InstantiationException
    {
        String owner = getOwner();

        // Any failure while reading is reported, then rethrown as InstantiationException carrying
        // the original exception's text.
        try
        {
            source = (RangeFormatter) BeanXml.readBean(options, elem.getChildren().get(0));
            if (source instanceof ColumnSpec)
            {
                loadFrom((ColumnSpec) source);
            }
            if (elem.getChildren().size() > 1)
            {
                columns = (ColumnNameList) BeanXml.readBean(options, elem.getChildren().get(1));
                if (owner == null)
                {
                    return;
                }
            }
            columns = null;
        }
        catch (Exception e)
        {
            ErrorReporter3.printAndReport(e);
            throw new InstantiationException(e.toString());
        }
    }

    @Override
    public void save(ObjectWriter target)
    {
        // columns is written even when null, so the written form always holds two objects.
        target.writeObject(source);
        target.writeObject(columns);
    }

    @Override
    public boolean matches(DataTable2 table, boolean failWithoutScanning)
    {
        // Reports a match for every table without scanning, whatever failWithoutScanning asks.
        return true;
    }

    @Override
    protected void dumpBody(String indent)
    {
        if (columns != null)
        {
            System.err.println(indent + columns.toDebugString());
        }
    }

    @Override
    public boolean visit(ChangeEvent2 ch)
    {
        // Only begin, end and extended changes count as relevant to this filter.
        return (ch.isBegin() ||
                ch.isEnd() ||
                ch.isExtended());
    }

    private ColumnMatcher createCache(DataTable2 table)
    {
        // Passes null indexes when the filter covers all columns.
        return new ColumnMatcher(values, negated, limit, table, columns == null ? null : columns.getIndexes());
    }

    /**
     * Synchronized with onEnd and attach so that depth and activeCache change together. Only the
     * outermost call builds a matcher, and nested calls share it.
     */
    @Override
    protected synchronized void onBegin(DataTable2 context)
    {
        super.onBegin(context);
        if (source instanceof ColumnSpec)
        {
            if (depth == 0)
            {
                activeCache = createCache(context);
            }
            // Counted only for ColumnSpec sources, as onEnd decrements only for them.
            ++depth;
        }
    }

    @Override
    protected synchronized void onEnd()
    {
        super.onEnd();
        if (source instanceof ColumnSpec)
        {
            --depth;
            // Clearing on the last end sends testBitImpl back to the per-version cache.
            if (depth == 0)
            {
                activeCache = null;
            }
        }
    }

    @Override
    public synchronized void attach(AbstractCachedBitSet parent)
    {
        super.attach(parent);
        // The parent must be a FieldValueFilter or this cast throws. A new matcher is built from
        // the parent's active one. A parent without one leaves this filter's activeCache as it
        // was.
        FieldValueFilter cfsx = (FieldValueFilter) parent;
        if (cfsx.activeCache != null)
        {
            activeCache = new ColumnMatcher(cfsx.activeCache);
        }
    }

    /**
     * Builds a filter over the current columns (every field of ctx when the list is null) minus
     * the given names, compared without regard to case. For example, columns A, b and C excluding
     * B leave A and C. The result always has an explicit column list and shares this filter's
     * source rather than copying it.
     */
    public FieldValueFilter excluding(DataTable2 ctx, String[] columnNames)
    {
        ArrayList<String> aln = new ArrayList<String>();
        if (columns == null)
        {
            aln.addAll(ctx.getFieldNames());
        }
        else
        {
            aln.addAll(columns.toArrayList());
        }
        TreeSet<String> ts = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        ts.addAll(Arrays.asList(columnNames));
        for (Iterator<String> it = aln.iterator(); it.hasNext();)
        { 
            if (ts.contains(it.next()))
            {
                it.remove();
            }
        }
        return new FieldValueFilter(source, new ColumnNameList(aln));
    }

    public ArrayList<String> getColumnNames()
    {
        // null still means all columns. Otherwise a new list is returned, so callers may change
        // it.
        return columns == null ? null : new ArrayList(columns.toArrayList());
    }

    public ArrayList<String> getValues()
    {
        // Never null: an empty list is returned when no values have been loaded.
        ArrayList<String> out = new ArrayList();
        if (values == null)
        {
            return out;
        }
        out.addAll(Arrays.asList(values));
        return out;
    }

    /**
     * The owner is static, so setting it affects every instance at once.
     */
    public static void setOwner(String s) {
		FieldValueFilter.owner = s;
	}

	public static String getOwner() {
		return owner;
	}

	private static String owner;


    private static final String[] strings;

    // Decodes the string table: the first chunk is 18 characters long, each later
    // chunk is preceded by a character holding its length.
    static
    {
        String[] decoded = new String[3];
        int count = 0;
        String data = "";
        int length = data.length();
        char chunkLength = '\u0012';
        // Resets the shared owner when the class is loaded.
        setOwner(null);
        int offset = -1;
        if (length != 0) while (true)
        {
            offset++;
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int index = 0;
            do
            {
                int key;
                switch (index % 7)
                {
                    case 0:
                        key = 78;
                        break;
                    case 1:
                        key = 18;
                        break;
                    case 2:
                        key = 89;
                        break;
                    case 3:
                        key = 119;
                        break;
                    case 4:
                        key = 38;
                        break;
                    case 5:
                        key = 75;
                        break;
                    default:
                        key = 95;
                        break;
                }
                chars[index] = (char) (chars[index] ^ (111 ^ key));
                index++;
            }
            while (index < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += chunkLength) < length)
            {
                chunkLength = data.charAt(offset);
                continue;
            }
            break;
        }
        strings = decoded;
    }

    /**
     * The three message keys are taken from the table by position.
     */
    private static final String locatorKeyWithColumns = strings[0];

    private static final String separator = strings[1];

    private static final String locatorKey = strings[2];
}
