/*
 * Holds one table reference as a pair of ids, a dataset id and a table id. It exposes that pair to
 * display code through the DisplayItem and Named methods, and builds a lookup key from the two
 * ids. Equality, hashing, copying and assignment all read or write exactly those two fields. The
 * icon key is a class-wide constant, computed once when the class loads and passed to IconLoader
 * on every getIcon call.
 */
package com.quarelia.dm._legacy;

import com.quarelia.DisplayItem;
import com.quarelia.Named;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.util.IconLoader;

/**
 * A table in a dataset.
 */
public class DatasetTable extends Bean<DatasetTable> implements DisplayItem, Named {
    
    /**
     * Both ids are public and mutable, and getKey, isEqual, hashCode and the copy paths read only
     * these two fields, so changing either one changes how the instance compares and hashes.
     */
    public String datasetId, tableId;
    
    /**
     * Leaves both ids null; the methods below tolerate that, and getKey then returns "nullnull"
     * because Java string concatenation renders null as "null".
     */
    public DatasetTable() {
    }
    
    public DatasetTable(final String datasetId, final String tableId) {
        this.datasetId = datasetId;
        this.tableId = tableId;
    }

    @Override
    public String getSubtitle() {
        return null;
    }    

    @Override
    public String getTableId() {
        return tableId;
    }
    
    /**
     * Joins tableId directly before datasetId with no separator, so tableId "orders" and datasetId
     * "sales" give the key "orderssales".
     */
    @Override
    public String getKey() {
        return tableId + "" + datasetId;
    }

    @Override
    public javax.swing.Icon getIcon() {
        return IconLoader.load(iconKey);
    }
    /**
     * Static final, so Java requires the static initializer below to assign it exactly once on
     * every path: either in the zero-length branch or just before the loop's break.
     */
    private static final String iconKey;

    // Decodes the icon key at class load.
    static {
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int seed = 64;
        int state;
        // Inputs of length 0 or 1 start in the transform state 0, and longer ones start in the
        // check state 1, which moves to state 0 while characters remain.
        if (length <= 1) {
            state = 0;
        } else {
            state = 1;
        }
        if (chars.length == 0) { iconKey = new String(buffer).intern(); } else while (true) {
            if (state == 0) {
                int key = seed;
                char[] target = buffer;
                int position = index;
                while (true) {
                    char[] output = target;
                    int outputPosition = position;
                    int outputKey = key;
                    char current = target[position];
                    int mask;
                    // Picks one of seven fixed masks by index modulo 7, so the pattern repeats
                    // every seven characters; index 9, for example, takes case 2.
                    switch (index % 7) {
                        case 0:
                            mask = 50;
                            break;
                        case 1:
                            mask = 18;
                            break;
                        case 2:
                            mask = 45;
                            break;
                        case 3:
                            mask = 27;
                            break;
                        case 4:
                            mask = 119;
                            break;
                        case 5:
                            mask = 64;
                            break;
                        default:
                            mask = 36;
                            break;
                    }
                    // Rewrites the character in place in buffer, which is the same array as chars,
                    // by XOR with seed^mask; at index 0 that is 64^50 = 114.
                    output[outputPosition] = (char) (current ^ (outputKey ^ mask));
                    index++;
                    // seed stays 64, so each pass of the inner loop transforms one character and
                    // then returns to the check state.
                    if (seed != 0) {
                        break;
                    }
                    key = seed;
                    target = buffer;
                    position = seed;
                }
                state = 1;
                continue;
            }
            int remaining = limit;
            char[] target = buffer;
            int position = seed;
            limit = remaining;
            // Stops once index has reached the character count, then interns the buffer contents
            // and stores them in iconKey.
            if (remaining <= index) {
                String decoded = new String(buffer).intern();
                int finalLimit = limit;
                iconKey = decoded;
                break;
            }
            state = 0;
        }
    }

    @Override
    public java.awt.Color getForeground() {
        return null;
    }

    @Override
    public java.awt.Color getBackground() {
        return null;
    }

    @Override
    public int getSortOrder() {
        return -1;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String[] getNames() {
        // Reports only datasetId as a name; tableId is not included.
        return new String[] { datasetId };
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj, NestedFilter filterForNested) {
        // Casts without a type check, so any other Bean type throws ClassCastException; each id
        // compares null-safely, where two nulls match and a single null does not.
        DatasetTable other = (DatasetTable) obj;
        if (datasetId != other.datasetId
                && (datasetId == null || other.datasetId == null || !datasetId.equals(other.datasetId))) {
            return false;
        }
        if (tableId != other.tableId && (tableId == null || other.tableId == null || !tableId.equals(other.tableId))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqual(Bean obj) {
        // Compares the same two ids the same way as the filtered overload above.
        DatasetTable other = (DatasetTable) obj;
        if (datasetId != other.datasetId
                && (datasetId == null || other.datasetId == null || !datasetId.equals(other.datasetId))) {
            return false;
        }
        if (tableId != other.tableId && (tableId == null || other.tableId == null || !tableId.equals(other.tableId))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Hashes the same two fields that isEqual compares, so equal instances hash alike; with
        // both ids null the result is (31+0)*31+0 = 961.
        return (1 * 31 + (datasetId == null ? 0 : datasetId.hashCode())) * 31
                + (tableId == null ? 0 : tableId.hashCode());
    }

    public DatasetTable(DatasetTable copyFrom, CopyMarker marker) {
        // Strings are immutable, so copying the references is enough to make the copy independent.
        datasetId = copyFrom.datasetId;
        tableId = copyFrom.tableId;
    }

    @MethodAnnotation
    protected void assignFrom(DatasetTable copyFrom) {
        // Overwrites both ids on this existing instance, whereas copy builds a new one.
        datasetId = copyFrom.datasetId;
        tableId = copyFrom.tableId;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DatasetTable(this, null);
    }
    
}
