package com.quarelia;

import com.quarelia.util.FormatSettings;
import java.text.Format;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;
import java.util.TreeSet;

import com.quarelia.util.DateFormatCache;
import com.quarelia.util.IntSet;
import com.quarelia.util.Messages;
import com.quarelia.util.ResourceStrings;
import com.quarelia.util.SizeAndTimeFormatter;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import com.quarelia.util.TypeTokens;

public class StringValueConverter extends AbstractAttribute {

    private static String[] cachedStrings;
    private static final String[] strings;
    
    public StringValueConverter(SortableName name, String field, SortableName label, String description) {
        super(name, field, label, description);
    }

    @Override
    public boolean supportsRange() {
        return false;
    }

    @Override
    public boolean isComparable() {
        return true;
    }

    @Override
    public Class<?> resolveClass(Class type) {
        return TypeTokens.STRING;
    }

    @Override
    public ValueType2 resolveType(ValueType2 typeidx) {
        return ValueType2.STRING;
    }

    @Override
    public String getDisplayName() {
        return Messages.get(strings[1]);
    }

    @Override
    public boolean isAggregable() {
        return true;
    }

    @Override
    public boolean isVisible() {
        return false;
    }

    @Override
    public Object readValue(DataTable2 table, int row, boolean sorted) {
        String[] cachedStrings = getCachedStrings();
        try {
            if (table.rowCount() == 0) {
                return null;
            }
            
            Format format = table.getVariable(row).getValueFormat();
            
            if (table.isMultiValued(row)) {
                String[] list = table.getVariableValues(row).isLocked();
                if (sorted) {
                    // sorted unique values as an array
                    TreeSet<String> sortedSet = new TreeSet<String>();
                    for (String value : list) {
                        try {
                            if (value != null) sortedSet.add(value);
                        } catch (IllegalArgumentException e) {throw unwrap(e);}
                        if (cachedStrings != null) break;
                    }
                    try {
                    return sortedSet.toArray(new Object[sortedSet.size()]);
                    } catch (IllegalArgumentException ex) {
                    throw unwrap(ex);}
                } else {
                    // Simple list obtained from concatenating the formatted objects
                    return joinValues(Arrays.asList(list), format, TypeTokens.STRING, ResourceStrings.getCurrentText());
                }
            } else {
                // Gather the distinct values of the selected rows
                Object data = table.getColumn(row).getValueSpec().getData();
                IntSet guidelines = table.getSelectedRows(false);
                return buildValue(table.getColumnType(row), data, guidelines,
                        table.getColumnName(row), 
                        table.getVariable(row).getDisplayName(),
                        format, sorted, table.getVariable(row).getLocale());
            }
        } catch (IllegalArgumentException ex) {throw unwrap(ex);}
    }

    @Override
    public Object computeFromArgs(DataTable2 table, IntSet selection, int col) {
        return buildValue(table.getColumn(col).getType(),
                        table.getColumn(col).getValueSpec().getData(),
                        selection,
                        table.getColumnName(col), 
                        table.getVariable(col).getDisplayName(),
                        table.getVariable(col).getValueFormat(), false, table.getVariable(col).getLocale());
    }

    @Override
    public Object computeValue(Class type, Object data, IntSet selection, String colName, String varName, FormatSettings locale) {
        return buildValue(type, data, selection, varName, colName, null, false, locale);
    }

    /**
     * The distinct values of the column at the rows, as texts in the column's format pattern (dates and numbers;
     * other values as they are), sorted; a value equal to the missing-value text is left out where testNullValue;
     * null where the rows hold none.
     */
    public static TreeSet<String> collectValues(Class<?> type, String pattern, IntSet rows, AbstractNode column, boolean testNullValue, String missingText) {
        final TreeSet<Object> values = sortedValues(type, column.getValueSpec().getData(), rows, null, testNullValue, missingText);
        if (values == null) {
            return null;
        }
        final TreeSet<String> texts = new TreeSet<String>();
        for (Object value : values) {
            if (pattern != null && value instanceof Date) {
                texts.add(new java.text.SimpleDateFormat(pattern).format((Date) value));
            } else if (pattern != null && value instanceof Number) {
                texts.add(new java.text.DecimalFormat(pattern).format(value));
            } else {
                texts.add(String.valueOf(value));
            }
        }
        return texts;
    }

    /**
     * The distinct values of the column at the rows, sorted (see {@link #sortedValues}); the column model's options
     * are not read: the values are the column's own data.
     */
    public static TreeSet<Object> collectSortedValues(Class<?> type, Object options, IntSet rows, AbstractNode column, boolean testNullValue, String missingText) {
        return sortedValues(type, column.getValueSpec().getData(), rows, null, testNullValue, missingText);
    }

    public static TreeSet<Object> sortedValues(Class<?> type, Object data, IntSet guidelines, String exceptionTextBefore, boolean testNullValue, String exceptionTextAfter) {
        String[] cachedStrings = getCachedStrings();
        HashSet<Object> aggregatedValues = collectValueSet(type, data, guidelines, exceptionTextBefore,
                testNullValue, exceptionTextAfter);
        try {
            if (aggregatedValues == null) {
                return null;
            }
        } catch (IllegalArgumentException ex) {throw unwrap(ex);}
        TreeSet<Object> set;
        if (type == TypeTokens.STRING) {
            set = new TreeSet<Object>((Comparator<Object>) (Comparator<?>) String.CASE_INSENSITIVE_ORDER);
            if (cachedStrings == null) {
                set.addAll(aggregatedValues);
                return set;
            }
        }
        set = new TreeSet<Object>();
        set.addAll(aggregatedValues);
        return set;
    }

    public static int countValues(Class<?> type, Object data, IntSet guidelines, String exceptionTextBefore, boolean testNullValue, String exceptionTextAfter) {
        String[] cachedStrings = getCachedStrings();
        Set<Object> aggregatedValues;
        if (type == TypeTokens.STRING) {
            // Sort strings
            aggregatedValues = sortedValues(type, data, guidelines, exceptionTextBefore, testNullValue, exceptionTextAfter);
            if (cachedStrings != null) {
                aggregatedValues = collectValueSet(type, data, guidelines, exceptionTextBefore,
                        testNullValue, exceptionTextAfter);
            }
        } else {
            // No need to sort
            aggregatedValues = collectValueSet(type, data, guidelines, exceptionTextBefore,
                    testNullValue, exceptionTextAfter);
        }
        try {
            if (aggregatedValues == null) {
                return 0;
            }
        } catch (IllegalArgumentException ex) {throw unwrap(ex);}
        return aggregatedValues.size();
    }

    private static HashSet<Object> collectValueSet(Class<?> type, Object data, IntSet guidelines, String exceptionTextBefore, boolean testNullValue, String exceptionTextAfter) {
        HashSet<Object> aggregatedValues = null;
        String[] cachedStrings = getCachedStrings();
        IntSet doubleChecker = guidelines.copy();
        // The order of rows gathered should not affect the set contents
        for (int row = doubleChecker.last(); row >= 0; row = doubleChecker.size()) {
            Object value;
            try {
                valueRead: {
                    if (type == TypeTokens.DOUBLE) {
                        double dbl = ((double[])data)[row];
                        value = (dbl == -Double.MAX_VALUE ? null : dbl);
                        if (cachedStrings == null) {
                            break valueRead;
                        }
                        value = dbl;
                    }
                    if (type == TypeTokens.LONG) {
                        long lng = ((long[])data)[row];
                        value = (lng == Long.MIN_VALUE ? null : lng);
                        if (cachedStrings == null) {
                            break valueRead;
                        }
                        value = lng;
                    }
                    if (type == TypeTokens.DATE) {
                        long milliseconds = ((long[])data)[row];
                        value = (milliseconds == Long.MIN_VALUE && cachedStrings == null ? null : new Date(milliseconds));
                        if (cachedStrings == null) {
                            break valueRead;
                        }
                    }
                    value = ((String[])data)[row];
                }
                if (!(value == null || (testNullValue && isNullValue(value, type, exceptionTextAfter)))) {
                    if (aggregatedValues == null) {
                        aggregatedValues = new HashSet<Object>();
                    }
                    try {
                        // Split the value when a separator is given
                        if (exceptionTextBefore != null) {
                            String[] split = SortableField.splitLines((String)value, exceptionTextBefore);
                            aggregatedValues.addAll(Arrays.asList(split));
                            if (cachedStrings != null) {
                                aggregatedValues.add(value);
                            }
                        } else { aggregatedValues.add(value); }
                    } catch (IllegalArgumentException ex) {throw unwrap(ex);}
                }
                } catch (IllegalArgumentException e) {throw unwrap(e);}
            if (cachedStrings != null) {
                break;
            }
        }
        return aggregatedValues;
    }
    
    private static boolean isNullValue(Object value, Class<?> type, String exceptionTextBefore) {
        try {
            if (value == null) {
                return true;
            } else if (type == TypeTokens.DATE) {
                return (value == TypeTokens.NULL_MARKER);
            } else if (type == TypeTokens.LONG || type == TypeTokens.DOUBLE) {
                Number number = (Number)value;
                return (number.doubleValue() == -Double.MAX_VALUE
                     || number.longValue() == Long.MIN_VALUE);
            } else if (type == TypeTokens.STRING) {
                if (exceptionTextBefore == null) {
                    ResourceStrings.getCurrentText();
                }
                return ResourceStrings.isMissingText(value);
            } else {
                throw new IllegalArgumentException(strings[2]+value+strings[3]+type);
            } }
        catch (IllegalArgumentException ex) {throw unwrap(ex);}
    }

    private Object buildValue(Class<?> columnType, Object data, IntSet guidelines, String exceptionTextBefore, String exceptionTextAfter, Format formatter, boolean aggregateValues, FormatSettings varLocale) {
        String[] cachedStrings = getCachedStrings();
        TreeSet<Object> aggregatedValues = sortedValues(columnType, data, guidelines, exceptionTextBefore, false, null);
        try {
            if (aggregateValues) {
                return aggregatedValues != null ? 
                        aggregatedValues.toArray(new Object[aggregatedValues.size()]) : new Object[0];
            }
            
            if (aggregatedValues == null) {
                return null;
            }
            if (formatter == null) {
                formatChosen: {
                    if (columnType == TypeTokens.DATE && Action4.KEY.equals(exceptionTextAfter)) {
                        formatter = DateFormatCache.forKey(varLocale).getShortDateTimeFormat();
                        if (cachedStrings == null) {
                            break formatChosen;
                        }
                    }
                    if (columnType == TypeTokens.DATE) {
                        formatter = DateFormatCache.forKey(varLocale).getDateTimeFormat();
                        if (cachedStrings == null) {
                            break formatChosen;
                        }
                    }
                    if (columnType == TypeTokens.LONG) {
                        formatter = SizeAndTimeFormatter.getCurrent().getIntegerFormat();
                        if (cachedStrings == null) {
                            break formatChosen;
                        }
                    }
                    if (columnType == TypeTokens.DOUBLE) {
                        formatter = SizeAndTimeFormatter.getCurrent().getNumberFormat();
                        if (cachedStrings == null) {
                            break formatChosen;
                        }
                    }
                    formatter = AbstractVariable.DEFAULT_FORMAT;
                }
            }
            
        } catch (IllegalArgumentException ex) {throw unwrap(ex);}
        return joinValues(aggregatedValues, formatter, columnType, null);
    }
    
    private String joinValues(Collection<?> values, Format format, Class<?> type, String field) {
        String[] cachedStrings = getCachedStrings();
        try {
            if (values == null) {
                return null;
            }
            StringBuilder buf = null;
            for (Object value : values) {
                try {
                    if (isNullValue(value, type, field)) {
                        continue;
                    }
                    String formatted = format.format(value);
                    if (buf == null) {
                        buf = new StringBuilder(1000);
                        try {
                            buf.append(formatted);
                            if (cachedStrings != null) {
                                buf.append(strings[0]).append(formatted);
                            } }
                        catch (IllegalArgumentException e) {throw unwrap(e);}
                    } else {
                        try {
                            buf.append(strings[0]).append(formatted); }
                        catch (IllegalArgumentException e) {throw unwrap(e);}
                    }
                } catch (IllegalArgumentException e) {throw unwrap(e);}
                if (cachedStrings != null) {break;}
            }
            return (buf == null ? null : buf.toString());
        } catch (IllegalArgumentException e) {throw unwrap(e);}
    }

    @Override
    public Object getAggregateValue(DataTable2 table, int row) {
        return null;
    }

    @Override
    public Object getRawValue(DataTable2 table, int row) {
        return null;
    }

    @Override
    public ThreadLocalFormat getFormatter(DataTable2 table, int row) {
        return AbstractVariable.DEFAULT_FORMAT_HOLDER;
    }

    public static void setCachedStrings(String[] strings) {
        cachedStrings = strings;
    }

    public static String[] getCachedStrings() {
        return cachedStrings;
    }

    private static IllegalArgumentException unwrap(IllegalArgumentException exception) {
        return exception;
    }

    static {
        String[] decoded = new String[4];
        int count = 0;
        String encoded = "";
        int encodedLength = "".length();
        setCachedStrings((String[]) null);
        char chunkLength = '\u0002';
        int position = -1;
        if (encodedLength == 0) strings = decoded; else outer:
        while (true) {
            int key = 6;
            position++;
            String chunk = encoded.substring(position, position + chunkLength);
            int state = -1;
            while (true) {
                int currentState = state;
                char[] current = chunk.toCharArray();
                int charCount = current.length;
                int cpt = 0;
                boolean checkEnd = charCount > 1;
                while (true) {
                    if (checkEnd) {
                        if (charCount <= cpt) {
                            String value = new String(current).intern();
                            switch (currentState) {
                            case 0:
                                decoded[count++] = value;
                                if ((position += chunkLength) < encodedLength) {
                                    chunkLength = encoded.charAt(position);
                                    break;
                                }
                                strings = decoded;
                                break outer;
                            default:
                                decoded[count++] = value;
                                if ((position += chunkLength) < encodedLength) {
                                    chunkLength = encoded.charAt(position);
                                    continue outer;
                                }
                                encoded = "";
                                encodedLength = "".length();
                                chunkLength = '\u000e';
                                position = -1;
                                break;
                            }
                            key = 31;
                            position++;
                            chunk = encoded.substring(position, position + chunkLength);
                            state = 0;
                            break;
                        }
                        checkEnd = false;
                        continue;
                    }
                    int target = cpt;
                    while (true) {
                        int mask;
                        switch (cpt % 7) {
                        case 0:
                            mask = 48;
                            break;
                        case 1:
                            mask = 24;
                            break;
                        case 2:
                            mask = 43;
                            break;
                        case 3:
                            mask = 36;
                            break;
                        case 4:
                            mask = 79;
                            break;
                        case 5:
                            mask = 94;
                            break;
                        default:
                            mask = 49;
                            break;
                        }
                        current[target] = (char) (current[target] ^ (key ^ mask));
                        cpt++;
                        if (key != 0) {
                            checkEnd = true;
                            break;
                        }
                        target = key;
                    }
                }
            }
        }
    }
}
