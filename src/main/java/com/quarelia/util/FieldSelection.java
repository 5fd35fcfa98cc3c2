/*
 * Base for bean settings that name columns of a DataTable and hand each matching column to a
 * subclass. resolveFields walks fieldNames in order and gives each name a progress node. Names
 * whose column is missing or not SELECTABLE are reported in a message dialog, and the rest go to
 * resolveField. Subclasses build helper arrays with createLongArray or createDoubleArray and add
 * result columns through addProperty. The equality, hashing and copy members depend only on
 * fieldNames.
 */
package com.quarelia.util;

import com.quarelia.DataTable;
import com.quarelia.AbstractNode;
import com.quarelia.CaseInsensitiveName;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.FilterFlags;

import java.util.Collection;

public abstract class FieldSelection<D extends TypeBase<D,R,C>, R extends FieldSelection<D,R,C>, C extends AbstractSettingsPanel<D,R,C>> extends Bean {

    /**
     * Column names to resolve; null and an empty array both mean there is nothing to do. Copies
     * get their own clone of this array, so replacing an element in one bean's array leaves the
     * other bean unchanged.
     */
    public String[] fieldNames = null;

    public abstract D getSource();

    /*
     * Hook for subclasses; does nothing by default.
     */
    public void validate() throws ValidationException {
    }
    
    public final void resolveFields(TaskNode listener, DataTable table) throws Exception {
        if (fieldNames == null || fieldNames.length == 0) {
            return;
        }

        // subnodes stays all null when no listener is given, so the start and resolveField calls
        // below then receive null progress nodes.
        TaskNode[] subnodes = new TaskNode[fieldNames.length];
        if (listener != null) {
            // A single field reports straight to the caller's listener. With several fields, each
            // gets its own child node labelled with its name, so three names give three children.
            if (fieldNames.length == 1) {
                subnodes[0] = listener;
            } else {
                for (int i = 0; i < fieldNames.length; i++) {
                    subnodes[i] = listener.addChild(Messages.format(strings[0], new Object[]{fieldNames[i]}));
                }
            }
        }

        for (int i = 0; i < fieldNames.length; i++) {
            if (subnodes[i] != null) {
                subnodes[i].start();
            }
            AbstractNode col = table.getColumn(fieldNames[i]);
            // A bad name does not stop the loop. The dialog names the column, or the raw field
            // name when no column exists, and the remaining fields are still resolved.
            if (col == null || col.getType() != TypeTokens.SELECTABLE) {
                MessageDialogs.showMessage(null, Messages.get(strings[1]),
                        Messages.format(strings[2], new Object[]{col == null ? fieldNames[i] : col.getName()}));
            } else {
                resolveField(subnodes[i], table, col);
            }
        }
    }

    /**
     * Handles one selected column of the input table.
     */
    protected abstract void resolveField(TaskNode listener, DataTable input, AbstractNode fk) throws Exception;

    /**
     * Every slot starts at Long.MIN_VALUE, the lowest value a long can hold; for example, len 2
     * gives {MIN_VALUE, MIN_VALUE}.
     */
    protected long[] createLongArray(int len) {
        long[] values = new long[len];
        for (int j = 0; j < len; j++) {
            values[j] = Long.MIN_VALUE;
        }
        return values;
    }

    protected double[] createDoubleArray(int len) {
        double[] values = new double[len];
        for (int j = 0; j < len; j++) {
            // -Double.MAX_VALUE is the most negative finite double, whereas Double.MIN_VALUE is
            // the smallest positive one.
            values[j] = -Double.MAX_VALUE;
        }
        return values;
    }

    /*
     * Inserts a column holding the given value; when register is set,
     * the column is registered as well.
     */
    protected void addProperty(DataTable table, String colName, Class coltype, Object value, int index, boolean register) {
        // A null value adds no column at all, whatever register is.
        if (value == null) {
            return;
        }
        
        // The column's final name comes from makeUnique over the table's current names. Insertion
        // and registration both use that name, not colName.
        String colFullName = NameUtils.makeUnique(colName, (Collection) table.getColumnNames());
        table.insertColumn(index, colFullName, coltype, null, value, null, false);
        if (register) {
            CaseInsensitiveName column = new CaseInsensitiveName(table.getSchema(), colFullName);
            FilterFlags.registerColumn(table, column, true);
        }
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException when obj is not a FieldSelection.
        FieldSelection other = (FieldSelection) obj;
        // The same array reference, including both null, counts as equal, and exactly one null
        // does not. Otherwise the arrays are compared element by element through the filtered
        // comparison.
        if (fieldNames != other.fieldNames) {
                if (fieldNames == null || other.fieldNames == null) {
                        return false;
                } else if (!BeanUtils3.arraysEqualFiltered(fieldNames, other.fieldNames, filterForNested)) {
                        return false;
                }
        }
        
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        FieldSelection other = (FieldSelection) obj;
        // This follows the same null and reference rules as equalsWithFilter but uses the
        // unfiltered array comparison.
        if (fieldNames != other.fieldNames) {
                if (fieldNames == null || other.fieldNames == null) {
                        return false;
                } else if (!BeanUtils3.arraysEqual(fieldNames, other.fieldNames)) {
                        return false;
                }
        }
        
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        
        // With fieldNames null the result is 31 * 1 + 0 = 31; otherwise it is 31 plus the value
        // BeanUtils3.getField gives for the array.
        result = prime * result + ((fieldNames == null) ? 0 : BeanUtils3.getField(fieldNames));
        return result;
    }

    public FieldSelection(FieldSelection copyFrom, ArgumentHolder marker) {
            // The array is cloned rather than shared, as in assignFrom.
            this.fieldNames = (copyFrom.fieldNames == null ? null : copyFrom.fieldNames.clone());
    }

    @MethodAnnotation
    protected void assignFrom(FieldSelection copyFrom) {
            this.fieldNames = (copyFrom.fieldNames == null ? null : copyFrom.fieldNames.clone());
    }

    public FieldSelection(){
    }
    private static final String[] strings;
    // Decodes the packed string table; every chunk after the first is preceded by its length.
    static {
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = packed.length();
        char chunkLength = '\f';
        int pos = -1;
        // Each pass takes chunkLength chars after pos and XORs every char with 33 ^ key, where key
        // repeats every seven positions. The result is stored in the next slot of decoded.
        while (!packed.isEmpty()) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int key;
                switch (j % 7) {
                    case 0:
                        key = 63;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 3;
                        break;
                    case 3:
                        key = 87;
                        break;
                    case 4:
                        key = 105;
                        break;
                    case 5:
                        key = 60;
                        break;
                    default:
                        key = 23;
                        break;
                }
                chars[j] = (char) (chars[j] ^ (33 ^ key));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            // After a chunk, the char at the new pos gives the next chunk's length, and reaching
            // packedLength ends the loop.
            if ((pos += chunkLength) < packedLength) {
                chunkLength = packed.charAt(pos);
                continue;
            }
            break;
        }
        strings = decoded;
    }
}
