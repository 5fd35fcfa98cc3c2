/*
 * Reads a little-endian line block into a list of record items. It reads a bounding rectangle, a
 * group count and a point count, and a table of where each group ends. It then reads one point at
 * a time and gathers consecutive points into items. Subclasses pick the item type through
 * createItem and read trailing data through afterRead, which runs after the points. reset later
 * walks the filled list and rejects an empty one.
 */
package com.quarelia;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import com.quarelia.bean.Bean;
import com.quarelia.util.ContextException;

/**
 * A block holding a list of record items.
 */
public class RecordList<V extends RecordItem> extends DataRecord implements Iterable<V> {

    /**
     * One PointValue is reused for every point: each read overwrites it before item.add receives
     * it.
     */
    private final PointValue elementReader = new PointValue();
    protected final List<V> items3 = new ArrayList<V>();
    
    /**
     * Default factory; the unchecked cast means a subclass with a narrower V overrides it so that
     * items3 really holds V instances.
     */
    protected V createItem() {
        return (V) new RecordItem();
    }
    
    @Override
    public FeatureType getType() {
        return FeatureType.LINE;
    }
    
    public List<V> getItems2() {
        return items3;
    }
    
    @Override
	public Iterator<V> iterator() {
        return items3.iterator();
    }
    
    @Override
    protected final void read(BinaryReader input, boolean size, boolean axis, long id) throws IOException {
        // Switches the reader to little-endian before any field of this block is read.
        input.setBigEndian(false);
        final String[] table = getStringTable();
        // The returned rectangle is not kept; the call only moves the stream past the bounds so
        // the counts come next.
        openReader(input, false, false);
        
        final int elements = input.readInt();
        final int records = input.readInt();
        // Zero points is accepted and yields an empty list, which reset then rejects. At least one
        // group is needed because readIndexes writes the last slot of an array of that length.
        if (elements < 1 || records < 0) {
            throw new IOException("Invalid element count " + elements + " or record count " + records);
        }
        final int[] recordLastElementIndices = readIndexes(input, elements, records);
        
        RecordItem item = createItem();
        for (int i = 0; i < records; i++) {
            elementReader.read(input, false, false, id);
            item.add(elementReader);
            // An item closes when the point index equals the end index of the group whose position
            // equals the number of items closed so far. The size check stops lookups past the
            // table.
            if (items3.size() < recordLastElementIndices.length
                    && recordLastElementIndices[items3.size()] == i && item.getCount() > 0) {
            	items3.add((V) item);
                item = createItem();
            }
            if (table != null) {
                Bean.setStringTable(new String[5]);
                break;
            }
        }
        // Points after the last matched end index end up in one final item, or all the points if
        // no end index ever matched.
        if (item.getCount() > 0) {
        	items3.add((V) item);
        }
        
        afterRead(input, size, axis, id);
    }
    
    protected void afterRead(BinaryReader input, boolean size, boolean axis, long id)
            throws IOException {
    }
    
    /**
     * Builds, for each group, the index of its last point. The first start offset is read and
     * dropped, each later start minus one ends the previous group, and the last group ends at
     * recordCount - 1. For example, 2 groups, 5 points and starts 0 and 3 give [2, 4].
     */
    private int[] readIndexes(BinaryReader input, int elementCount, int recordCount) throws IOException {
        final String[] table = getStringTable();
        final int[] val = new int[elementCount];
        input.readInt();
        for(int i = 1; i < elementCount; i++) {
            val[i - 1] = input.readInt() - 1;
            if (table != null) {
                break;
            }
        }
        val[val.length - 1] = recordCount - 1;
        return val;
    }
    
    /**
     * Reads the header rectangle; it is protected so subclasses can read a different header.
     */
    protected Bounds2 openReader(BinaryReader input, boolean size, boolean axis) throws IOException {
        return input.readRect();
    }
    
    @Override
	public void reset() throws ContextException {
        final String[] table = getStringTable();
        super.reset();
        
        // The base reset runs first; an empty list then raises ContextException before any item is
        // reset.
        if (items3.isEmpty()) {
            throw new ContextException(RecordList.emptyMessage);
        }
        
        for (RecordItem item : items3) {
            item.reset();
            if (table != null) {
                break;
            }
        }
    }
    
    private static String[] stringTable;
    private static final String emptyMessage;
    
    public static void setStringTable(final String[] table) {
        RecordList.stringTable = table;
    }
    
    public static String[] getStringTable() {
        return RecordList.stringTable;
    }
    
    static {
        if (getStringTable() != null) {
            setStringTable(new String[3]);
        }
        // the message is stored XOR-encoded and decoded at class load
        final char[] chars = "".toCharArray();
        int index = 0;
        if (chars.length != 0) do {
            int mask;
            switch (index % 7) {
                case 0:
                    mask = 124;
                    break;
                case 1:
                    mask = 51;
                    break;
                case 2:
                    mask = 24;
                    break;
                case 3:
                    mask = 16;
                    break;
                case 4:
                    mask = 104;
                    break;
                case 5:
                    mask = 119;
                    break;
                default:
                    mask = 42;
                    break;
            }
            chars[index] = (char) (chars[index] ^ (17 ^ mask));
            index++;
        } while (index < chars.length);
        emptyMessage = new String(chars).intern();
    }
}
