/*
 * Builds delimited text in a byte buffer. The constructor writes a header row of column names,
 * each writeAll call appends one data row whose cells come from the subclass's formatValue, and
 * accept wraps everything written so far. Fields are separated by the formatter's
 * decimalSeparatorBytes and rows end with newlineBytes. The static beanCache is shared by every
 * writer: the constructor and writeAll each read it first, and when it is non-null their column
 * loops stop after the first column.
 */
package com.quarelia.datamodel;

import com.quarelia.ByteOutputBuffer;
import com.quarelia.RequestContext;
import com.quarelia.bean.Bean;
import com.quarelia.queryapi.ValueFormatter;

import java.util.ArrayList;
import java.util.List;

public abstract class AbstractRowWriter implements NonEmptyFilter<ByteOrStreamHolder> {

    /**
     * Column descriptors fixed at construction; their names form the header and their count sets
     * how many values each row takes.
     */
    private final List<? extends RequestContext> columns;
    
    /**
     * Created once from the formatter and never reset, so header and all rows accumulate in order.
     */
    private final ByteOutputBuffer writer;
    
    protected final ValueFormatter queryContext;

    AbstractRowWriter(ValueFormatter queryContext, List<? extends RequestContext> columns) {
        Bean[] cache = getDefaultPrefix();
        this.columns  = columns;
        this.queryContext = queryContext;
        
        // The buffer must exist before the loop so the header bytes land in it.
        this.writer = queryContext.createBuffer();
        
        for (int i=0; i<columns.size(); i++) {
            RequestContext column = columns.get(i);
            
            // A separator goes before every column but the first, so n columns get n-1 separators.
            if (i != 0)
                writer.write(queryContext.decimalSeparatorBytes);
            
            String name = column.getName();
            
            // Keep header names on a single line
            name = name.replaceAll(whitespacePattern, " ");
            // replaceAll takes a regular expression; here "\n" matches a literal line feed, which
            // is turned into a space.
            name = name.replaceAll("\n", " ");
            
            writer.write(queryContext.toBytes(name));
            
            if (cache != null)
                break;
        }
        // The header always ends with a newline, so an empty column list still yields one line
        // break.
        writer.write(queryContext.newlineBytes);
        
        // The cache was already read at the top of this constructor, so installing a three-element
        // array here affects only later constructors and writeAll calls.
        if (Bean.getRegistryInstance() == null) setBeanCache(new Bean[3]);
    }

    /**
     * Writes one row of values, one per column, each formatted by
     * {@link #formatValue}.
     * 
     * @param rows values of the row, of same size as columns supplied to constructor
     */
    @Override
    public void writeAll(List<Object> rows) {
        // Read once per row, so a cache change during the loop does not alter this row.
        Bean[] cache = getDefaultPrefix();
        
        List<String> stringList = new ArrayList<String>();
        
        // Checked only when assertions are enabled; otherwise a shorter list makes rows.get throw
        // IndexOutOfBoundsException and extra values are ignored.
        assert rows.size() == columns.size();
        
        for (int i=0; i<columns.size(); i++) {
            if (i != 0)
                writer.write(queryContext.decimalSeparatorBytes);
            
            // A null result writes nothing but still keeps its separators, e.g. texts "1", null,
            // "3" produce three fields with the middle one empty.
            String text = formatValue(rows.get(i), columns.get(i));
            if (text != null)
                writer.write(queryContext.toBytes(text));
            stringList.add(text);
            
            if (cache != null)
                break;
        }
        writer.write(queryContext.newlineBytes);
    }

    /**
     * Static, so one value is shared by all writers; it starts null and is set only through
     * setBeanCache.
     */
    private static Bean[] beanCache;
    
    public static void setBeanCache(Bean[] beanCache) {
        AbstractRowWriter.beanCache = beanCache;
    }
    
    public static Bean[] getDefaultPrefix() {
        return AbstractRowWriter.beanCache;
    }

    static {
        if (getDefaultPrefix() != null) setBeanCache(new Bean[1]);
    }

    /**
     * Renders one cell for its column; may return null for an empty field.
     */
    protected abstract String formatValue(Object value, RequestContext column);
    
    @Override
    public ByteOrStreamHolder accept() {
        // Includes the header and every row written up to this call.
        return ByteOrStreamHolder.fromBytes(writer.toByteArray());
    }

    /**
     * Built at class initialization and used by the constructor to rewrite header names.
     */
    private final static String whitespacePattern = decode("".toCharArray());

    /**
     * Reverses the XOR masking of an embedded string.
     */
    private static String decode(char[] chars) {
        // The length check makes an empty array return at once; otherwise each char changes in
        // place with a mask chosen by index % 7, e.g. index 9 uses case 2, so masks repeat every
        // seven characters.
        int index = 0;
        if (chars.length > 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 101;
                    break;
                case 1:
                    mask = 60;
                    break;
                case 2:
                    mask = 117;
                    break;
                case 3:
                    mask = 17;
                    break;
                case 4:
                    mask = 46;
                    break;
                case 5:
                    mask = 37;
                    break;
                default:
                    mask = 88;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (14 ^ mask));
            index++;
        } while (index < chars.length);
        return new String(chars).intern();
    }
    
}
