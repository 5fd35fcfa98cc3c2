package com.quarelia;

import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import com.quarelia.util.DateList;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IndexedValue;
import com.quarelia.util.LongArrayList;
import com.quarelia.datamodel.Shape;

/**
 * A helper class for {@link DataTable}. Insert columns one by one and set row
 * values to create a DataTable.
 */
public class ColumnSet extends SearchEngine<ColumnSpec2> {

    private Map<String, Integer> indexByName = new TreeMap<String, Integer>(String.CASE_INSENSITIVE_ORDER);

    public static final int DEFAULT_WIDTH = 10;

    /**
     * Create an empty ColumnSet.
     */
    public ColumnSet(FormatSettings formatSettings) {
        super(formatSettings);
    }

    @Override
    public void clear() {
        super.clear();
        indexByName.clear();
    }

    public void addColumn(String name, Class type) {
        addColumn(name, type, 0);
    }

    /**
     * Add a column at the end, with blank separators and the default width.
     */
    public void addColumn(String name, Class type, int scale) {
        addColumn(name, type, scale, ' ', ' ');
    }

    /**
     * Add a column at the end, with the default width.
     * 
     * @param groupSep
     *            the character to be used as grouping separator.
     * @param decimalSep
     *            the character to be used as decimal separator.
     */
    public void addColumn(String name, Class type, int scale, char groupSep, char decimalSep) {
        addColumn(name, type, scale, groupSep, decimalSep, DEFAULT_WIDTH);
    }

    /**
     * Add a column at the end.
     * 
     * @param groupSep
     *            the character to be used as grouping separator.
     * @param decimalSep
     *            the character to be used as decimal separator.
     * @param width
     *              the minimum initial capacity of the column's values.
     */
    public void addColumn(String name, Class type, int scale, char groupSep, char decimalSep, int width) {
        insertColumn(items.size(), name, type, scale, groupSep, decimalSep, width);
    }

    /**
     * Insert a column at the given position.
     * 
     * @param columnIndex
     *                    the position at which the column is to be inserted.
     * @param groupSep
     *            the character to be used as grouping separator.
     * @param decimalSep
     *            the character to be used as decimal separator.
     * @param width
     *              the minimum initial capacity of the column's values.
     */
    public void insertColumn(int columnIndex, String name, Class type, int scale, char groupSep, char decimalSep, int width) {
        int capacity = Math.max(width, count);
        ColumnSpec2 spec = new ColumnSpec2(this);
        spec.name = name;
        spec.scale = scale;
        spec.groupingSeparator = groupSep;
        spec.decimalSeparator = decimalSep;

        if (type == DOUBLE_CLASS) {
            spec.values = new DoubleVector(capacity);
        } else if (type == LONG_CLASS) {
            spec.values = new LongArrayList(capacity);
        } else if (type == DATE_CLASS) {
            spec.values = new DateList(capacity);
        } else if (type == STRING_CLASS) {
            spec.values = new StringList(capacity);
        } else {
            throw new IllegalArgumentException(errorMessages[1] + spec.values);
        }

        spec.values.setIndex(size());
        items.add(columnIndex, spec);

        rebuildIndex();
    }

    private void rebuildIndex() {
        indexByName.clear();
        for (int i = 0; i < items.size(); i++) {
            ColumnSpec2 spec = items.get(i);
            indexByName.put(spec.name, i);
        }
    }

    public IndexedValue getColumn(int i) {
        return items.get(i).values;
    }

    /**
     * @param name
     * @return the column index where the column name appears, or -1 if there is no such column.
     */
    public int indexOf(String name) {
        Integer i = indexByName.get(name);
        return i == null ? -1 : i;
    }

    public void setValues(LinkedHashMap<String, Object> namesAndValues) {
        int columnIndex = 0;
        for (Map.Entry<String, Object> entry : namesAndValues.entrySet()) {
            String name = entry.getKey();
            Object value = entry.getValue();

            int existingIndex = indexOf(name);
            if (value != null && existingIndex < 0) {
                // there is no column for this name, and we have a value, so add a new column
                Class type = value.getClass();
                if (PRIMITIVE_TYPES.containsKey(type)) {
                    type = PRIMITIVE_TYPES.get(type);
                }

                insertColumn(columnIndex, name, type, 0, ' ', ' ', DEFAULT_WIDTH);
                setValue(columnIndex, value);
                columnIndex++;

            } else if (existingIndex >= 0) {
                // there is an existing column for this name, so add the value
                setValue(existingIndex, value);
                columnIndex = existingIndex + 1;

            } // else there is no column for this name, and we have no value, so skip it
        }
        count++;

        resizeColumns();
    }

    private static final Map<Class, Class> PRIMITIVE_TYPES = new HashMap<Class, Class>();

    static {
        PRIMITIVE_TYPES.put(Boolean.class, Boolean.TYPE);
        PRIMITIVE_TYPES.put(Byte.class, Byte.TYPE);
        PRIMITIVE_TYPES.put(Short.class, Short.TYPE);
        PRIMITIVE_TYPES.put(Character.class, Character.TYPE);
        PRIMITIVE_TYPES.put(Integer.class, Integer.TYPE);
        PRIMITIVE_TYPES.put(Long.class, Long.TYPE);
        PRIMITIVE_TYPES.put(Float.class, Float.TYPE);
        PRIMITIVE_TYPES.put(Double.class, Double.TYPE);
    }

    private void resizeColumns() { // make sure all columns are the same 'size'
        for (ColumnSpec2 spec : items) {
            if (spec.values.getIndex() < count) {
                spec.values.setIndex(count - spec.values.getIndex());
            }
        }
    }

    public void setRow(List<Object> values) {
        if (values.size() != items.size()) {
            throw new IllegalArgumentException(errorMessages[2] + values.size());
        }
        for (int i = 0; i < values.size(); i++) {
            setValue(i, values.get(i));
        }
        count++;
    }

    public void setRow(Object... values) {
        setRow(Arrays.asList(values));
    }

    private void setValue(int i, Object value) {
        ColumnSpec2 spec = items.get(i);
        if (spec.values instanceof DoubleVector) {
            DoubleVector dv = (DoubleVector) spec.values;
            if (value == null) {
                dv.add(-Double.MAX_VALUE);
            } else {
                dv.add(((Number) value).doubleValue());
            }
        } else if (spec.values instanceof LongArrayList) {
            LongArrayList list = (LongArrayList) spec.values;
            if (value == null) {
                list.add(Long.MIN_VALUE);
            } else {
                list.add(((Number) value).longValue());
            }
        } else if (spec.values instanceof DateList) {
            DateList list = (DateList) spec.values;
            if (value == null) {
                list.add(Shape.MISSING_DATE);
            } else {
                list.add((Date) value);
            }
        } else if (spec.values instanceof StringList) {
            StringList list = (StringList) spec.values;
            if (value == null) {
                list.add(Shape.MISSING_STRING);
            } else {
                list.add((String) value);
            }
        } else {
            throw new IllegalArgumentException(errorMessages[0] + spec.values);
        }
    }

    @Override
    protected DataTable doSearch(List<ColumnSpec2> items, int records, FieldValue input, FormatSettings formatSettings,
            boolean rename) {
        // make sure we have a backing list for all columns; remove any unnamed columns
        for (Iterator<ColumnSpec2> it = items.iterator(); it.hasNext();) {
            ColumnSpec2 spec = it.next();
            if (spec.values == null) {
                if (spec.name == null || spec.name.equals("")) {
                    it.remove();
                } else {
                    StringList list = new StringList(records);
                    if (records > 0) {
                        list.insert(records, (String) null);
                    }
                    spec.values = list;
                }
            }
        }

        Object[] columns = new Object[items.size()];
        String[] names = new String[items.size()];
        int[] scales = new int[items.size()];
        char[] groupingSeparators = new char[items.size()];
        char[] decimalSeparators = new char[items.size()];
        for (int i = 0; i < columns.length; i++) {
            ColumnSpec2 spec = items.get(i);
            columns[i] = spec.values;
            names[i] = spec.name;
            scales[i] = spec.scale;
            groupingSeparators[i] = spec.groupingSeparator;
            decimalSeparators[i] = spec.decimalSeparator;
        }

        DataTable results;
        if (input != null) {
            results = new DataTable(names, columns, input, scales, formatSettings);
        } else {
            results = new DataTable(names, columns, scales, formatSettings);
        }
        results.setNames(groupingSeparators, decimalSeparators);
        return results;
    }

    private static final String[] errorMessages;
    static {
        String[] decoded = new String[3];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        char partLength = '\u001a';
        int offset = -1;
        if (encoded.length() > 0) while (true) {
            offset++;
            char[] chars = encoded.substring(offset, offset + partLength).toCharArray();
            int k = 0;
            do {
                int key;
                switch (k % 7) {
                    case 0:
                        key = 126;
                        break;
                    case 1:
                        key = 35;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 61;
                        break;
                    case 4:
                        key = 121;
                        break;
                    case 5:
                        key = 73;
                        break;
                    default:
                        key = 71;
                        break;
                }
                chars[k] = (char) (chars[k] ^ (125 ^ key));
                k++;
            } while (k < chars.length);
            decoded[count++] = new String(chars).intern();
            if ((offset += partLength) < encodedLength) {
                partLength = encoded.charAt(offset);
                continue;
            }
            break;
        }
        errorMessages = decoded;
    }

}
