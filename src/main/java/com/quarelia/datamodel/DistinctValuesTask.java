/*
 * On the first read, scans every page of the source to collect the distinct values of the order
 * field in first-seen order, then reads one chunk from the origin to find the column to order. It
 * copies all column metadata, attaches a FieldCustomOrder built from the distinct values to that
 * one column, and builds a SettingsModel from the field name and the value count. After that, each
 * read fetches the chunk at the requested position and returns its values under the copied
 * metadata, together with the SettingsModel. Initialization happens once, on the first read,
 * because a flag guards it.
 */
package com.quarelia.datamodel;

import com.quarelia.FieldCustomOrder;
import com.quarelia.FieldMeta;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ContextException;
import com.quarelia.util.TaskNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class DistinctValuesTask extends AbstractReader<CustomOrderOptions>{
    
    /**
     * Ordering settings built in initialize from the field name and the number of distinct values,
     * and returned with every result.
     */
    private SettingsModel order;
    /**
     * Copies of the source column metadata, so setting the custom order never touches the source's
     * own FieldMeta objects.
     */
    private List<FieldMeta> columns;
    private List<Object> distinctValues;
    /**
     * Index of the column to order in the source columns; it stays -1 until initialize finds the
     * column, and initialize throws if it does not.
     */
    private int orderIndex=-1;
    
    /**
     * Lets the full distinct-value scan run only once per task instance.
     */
    private boolean initialized=false;
    
    // Maximum number of distinct values allowed
    private final static int MAX_VALUES = 1000;

    private static final String[] STRINGS;

    static {
        // Unpacks the encoded string table, which is stored in two parts
        String firstPart = "";
        String secondPart = "";
        String[] strings = new String[8];
        int count = 0;
        for (int part = 0; part < 2; part++) {
            String packed = part == 0 ? firstPart : secondPart;
            int salt = part == 0 ? 104 : 80;
            int pos = 0;
            int len = part == 0 ? 7 : 124;
            // Each chunk is XORed character by character with the part's salt combined with a mask
            // that cycles every seven positions; the character after a chunk gives the next
            // chunk's length.
            if (packed.length() > 0) while (true) {
                char[] chars = packed.substring(pos, pos + len).toCharArray();
                int i = 0;
                do {
                    int mask;
                    switch (i % 7) {
                        case 0:
                            mask = 107;
                            break;
                        case 1:
                            mask = 100;
                            break;
                        case 2:
                            mask = 120;
                            break;
                        case 3:
                            mask = 122;
                            break;
                        case 4:
                            mask = 74;
                            break;
                        case 5:
                            mask = 87;
                            break;
                        default:
                            mask = 78;
                            break;
                    }
                    chars[i] = (char) (chars[i] ^ (salt ^ mask));
                    i++;
                } while (i < chars.length);
                strings[count++] = new String(chars).intern();
                pos += len;
                if (pos >= packed.length()) {
                    break;
                }
                len = packed.charAt(pos);
                pos++;
            }
        }
        STRINGS = strings;
    }

    DistinctValuesTask(ExecutionContext2<CustomOrderOptions> settings) {
        super(settings);        
    }
    
    @Override
    protected ImportResult read(String key, Position2 position, TaskNode monitor) throws Exception {       

        if (!initialized) {
            initialize();
        }

        // Reads the chunk for the requested position; a null chunk means there is no more data and
        // ends the read with a null result.
        DataTable table = sourceContext.fields.readChunk(0, position);
        if (table==null) return null;
        
        // Copy the data into a table carrying the custom order metadata
        List<List<Object>> columnData = new ArrayList<>();
        // Column values are reused as they are; only the column metadata differs from the chunk
        // just read.
        for (int i=0; i<table.getColumnCount(); i++) columnData.add(table.getColumnValues(i));
        DataTable ordered = new DataTable(columns, columnData, ProcessingPolicy.DISABLED_EXCEPT_IN_TESTS_BECAUSE_TRUSTED_AND_FAST);
        
        return new ImportResult(ordered, null, order);
    }
    

	private void initialize() throws Exception {
	    CustomOrderOptions options = sourceContext.getOptions2();
        // The distinct values must exist before the column copies below, since both the
        // FieldCustomOrder and the SettingsModel are built from them.
        distinctValues = loadDistinctValues(options);

        // Read just enough data to work out its metadata
        DataTable table = sourceContext.fields.readChunk(0, Position2.defaultOrigin());
        if (table==null) throw new ContextException(STRINGS[2]);

        // Find the order-by field's index
        List<FieldMeta> tableCols = table.getColumns();
        for (int i=0; i<tableCols.size(); i++) {
            if (tableCols.get(i).name.equals(options.fieldToOrder)) {
                orderIndex = i;
                break;
            }
        }
        if (orderIndex<0) throw new ContextException(STRINGS[3]+options.fieldToOrder+STRINGS[4]);
        
        // Clone the columns metadata to preserve original while updating new copy:
        columns = new ArrayList<>(tableCols.size());
        for (int i=0; i<tableCols.size(); i++) {
            FieldMeta f   = BeanUtils3.copy(tableCols.get(i));
            // Only the matching column receives the custom order; every other column is a plain
            // copy.
            if (i==orderIndex) {
                f.customOrder = new FieldCustomOrder(distinctValues);
            }
            columns.add(f);
        }
        order = new SettingsModel(options.fieldToOrder, distinctValues.size());

        // Set only after every step has succeeded, so if any step throws, the next read runs the
        // whole initialization again.
        initialized=true;
	}

	/**
	 * Load the data and return the distinct values of the order field, in the order first seen.
	 */
	private List<Object> loadDistinctValues(CustomOrderOptions options) throws Exception {

        // Load the data
        PageCursor cursor = sourceContext.fields.createChunkSource(1, Grid.DEFAULT);
        DataTable table = cursor.nextPage();
        if (table==null) throw new ContextException(STRINGS[1]);

        // Find the field's index
        List<FieldMeta> tableCols = table.getColumns();
        int fieldIndex=-1;
        for (int i=0; i<tableCols.size(); i++) {
            if (tableCols.get(i).name.equals(options.orderField)) {
                fieldIndex = i;
                break;
            }
        }
        if (fieldIndex<0) throw new ContextException(STRINGS[0]+options.orderField+STRINGS[5]);
        
        // found records the values already seen, while distinct keeps them in first-seen order; a
        // repeat of an earlier value, including a repeated null, is skipped.
        Map<Object,Boolean> found = new HashMap<>();
        List<Object> distinct = new ArrayList<Object>();

        // Read from all pages
        while(table != null) {
            for (int irow=0; irow<table.getColumnCount(); irow++) {
                Object v = table.getColumnValues(irow).get(fieldIndex);
                if (found.containsKey(v)) continue;
                found.put(v, Boolean.TRUE);
                distinct.add(v);
                if (distinct.size()>MAX_VALUES) {
                    throw new ContextException(STRINGS[6]);
                }
            }

            // Get next batch of rows
            cursor.advance();
            // Each page is read after the cursor advances; the loop ends when nextPage returns
            // null.
            table = cursor.nextPage();
        }

        // An empty ordering is rejected rather than returned.
        if (distinct.isEmpty()) {                
            throw new ContextException(STRINGS[7]);
        }
        
        return distinct;
	}
	
    @Override
    protected void release() {
        /*
         * Nothing to do
         */
    }

    @Override
    public DisplayValue merge(DisplayValue previous, DisplayValue update) {
        // Keeps the earlier value and ignores the update.
        return previous;
    }
    
}
