/*
 * Stacks several source tables into one table. addSource is called once per source: it records the
 * source, merges each column's type and unit with what earlier sources gave, and adds the source's
 * row count. buildView then fills each column's values in source order, merges per-column keyed
 * data, bounds and named expressions, and applies the units the sources agree on. It can also put
 * columns naming or numbering each row's source at the front. Columns are matched by
 * CaseInsensitiveString keys and keep the order in which they were first met, and every addSource
 * call must come before building, because building reads the totals and releases each source
 * column's data as it copies it.
 */
package com.quarelia;

import com.quarelia.datamodel.Descriptor;

import com.quarelia.util.FormatSettings;
import com.quarelia.util.CaseInsensitiveString;
import com.quarelia.util.CodedException;
import com.quarelia.util.Errors;
import com.quarelia.util.IndexedValue;
import com.quarelia.util.LongArrayList;
import com.quarelia.util.Messages;
import com.quarelia.util.MessageDialogs;
import com.quarelia.util.CacheListener;
import com.quarelia.util.NameGenerator;
import com.quarelia.util.DoubleVector;
import com.quarelia.util.TypeTokens;
import com.quarelia.util.ValueUtils;

import java.awt.Component;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.TreeMap;

public class DataTableBuilder {

    /**
     * Transform settings read here: the optional field-list filter and the switches and names for
     * the source-name and source-number columns.
     */
    private MultiSourceTransform options;
    
    /**
     * Sources in the order they were added; this order sets the row order of the result and the
     * numbers in the numeric source column.
     */
    private ArrayList<MethodSignature> sources = new ArrayList<MethodSignature>();
    /**
     * Merged type per column; the insertion order of this linked map becomes the column order of
     * the built table.
     */
    private LinkedHashMap<CaseInsensitiveString, Class> columnTypes = new LinkedHashMap<CaseInsensitiveString, Class>();
    /**
     * Unit per column; a key mapped to null means the sources did not agree on a unit.
     */
    private HashMap<CaseInsensitiveString, String> columnUnits = new LinkedHashMap<CaseInsensitiveString, String>();
    /**
     * Sum of getRowCount over all added sources, used as the row count of the built table.
     */
    private int rowCount = 0;
    private final FormatSettings context;

    // Messages are kept encoded and decoded when the class is loaded
    private static final String[] MESSAGES;

    static {
        // The strict field declared further down has no initializer, so the value set here when
        // the class loads is kept.
        setStrict(false);
        String[] messages = new String[8];
        // Two decoding passes fill one array; the second starts at the count returned by the
        // first, so its entries follow on.
        int count = decodeMessages("", 0x12, 1, messages, 0);
        decodeMessages("", '}', 96, messages, count);
        MESSAGES = messages;
    }

    /**
     * Decodes a sequence of length-prefixed segments into {@code messages},
     * starting at {@code count}, and returns the new count.
     */
    private static int decodeMessages(String encoded, int firstLength, int mask, String[] messages, int count) {
        int length = encoded.length();
        int segmentLength = firstLength;
        int position = -1;
        // After the increment, each segment starts one past the char that gave its length; that
        // char holds the length of the next segment.
        if (encoded.length() != 0) while (true) {
            position++;
            char[] chars = encoded.substring(position, position + segmentLength).toCharArray();
            int index = 0;
            do {
                // Each char is XORed with the mask and a key that repeats every seven positions,
                // so the same step applied twice gives back the input.
                chars[index] = (char) (chars[index] ^ (mask ^ keyAt(index)));
                index++;
            } while (index < chars.length);
            // Interned so the decoded strings are shared with equal string constants.
            messages[count++] = new String(chars).intern();
            position += segmentLength;
            if (position >= length)
                return count;
            segmentLength = encoded.charAt(position);
        }
        return count;
    }

    /**
     * Per-position key for decodeMessages, repeating with a period of seven.
     */
    private static int keyAt(int index) {
        switch (index % 7) {
            case 0:
                return 28;
            case 1:
                return 82;
            case 2:
                return 20;
            case 3:
                return 91;
            case 4:
                return 58;
            case 5:
                return 126;
            default:
                return 62;
        }
    }
    
    public DataTableBuilder(MultiSourceTransform options,FormatSettings context) {
        this.options = options;
        this.context = context;
    }
    
    /** Builds in the locale settings of the table that the sources are read in terms of. */
    public DataTableBuilder(MultiSourceTransform options, DataTable2 context) {
        this(options, context.getLocaleSettings());
    }
    
    public DataTableBuilder(boolean createSourceField, FormatSettings context) {
        // Only createSourceField is set here; every other switch and name keeps the default of a
        // new MultiSourceTransform.
        this.options = new MultiSourceTransform();
        this.options.createSourceField = createSourceField;
        this.context = context;
    }
    
    public void addSource(String name, DataTable2 source) {
        MethodSignature signature = new MethodSignature(name, source);

        // With no field list, fieldNames stays null and every column of the source is taken.
        Set<CaseInsensitiveString> fieldNames = options.fieldList == null ? null : toKeySet(options.fieldList.getFieldNames());
        
        for (int i = 0; i < source.getColumnCount(); i++) {
        	Errors.enforceNoStall();
        
            AbstractNode column = source.getColumn(i);
            CaseInsensitiveString key = new CaseInsensitiveString(column.getName());

            // If field lists were specified by the transform, exclude fields not listed
            if (options.fieldList != null && !fieldNames.contains(key)) {
                continue;
            }
            
            // Check that column type is consistent over all combined tables
            Class type = this.columnTypes.get(key);
            // Type merging works against the stored type: stored DOUBLE or LONG meeting a
            // different type in a nullable column becomes DOUBLE, and any other mismatch becomes
            // STRING_ARRAY. For example, LONG then nullable DOUBLE gives DOUBLE, while LONG then
            // non-nullable DOUBLE gives STRING_ARRAY.
            if (type == null) {
                this.columnTypes.put(key, column.getType());
            } else if (type != column.getType()) {
                boolean numeric = type == TypeTokens.DOUBLE_TYPE || type == TypeTokens.LONG_TYPE;
                if (numeric && column.isNullable()) {
                    this.columnTypes.put(key, TypeTokens.DOUBLE_TYPE); // upgrade to double
                } else {
                    this.columnTypes.put(key, TypeTokens.STRING_ARRAY_TYPE);
                }
            }

            // Note the column units
            String unit = column.getInput().getUnit();           
            // Units are taken only from the first source; later sources can only clear them.
            // Example: kg, kg, g gives null. A column first seen after the first source has no
            // stored unit to match, so any differing unit records null.
            if (this.sources.size() == 0) {
                // Assign units in the first table we process
                if (unit != null)
                    this.columnUnits.put(key, unit);
            } else if (!ValueUtils.equalObjects(unit, this.columnUnits.get(key))) {
                // If a subsequent table has different units, set to null (meaning unit is not specified)
                this.columnUnits.put(key, null);
            }
        }

        // Add this source table
        this.sources.add(signature);
        // Rows of a source are counted even if none of its columns pass the field filter.
        this.rowCount += source.getRowCount();
    }

    public int getRowCount() {
        return rowCount;
    }

    public ChangeSet build(boolean throwExceptionIfEmpty) {
        // Delegates with no parent component, so any rename dialog is shown without an owner.
        return this.buildView(null, throwExceptionIfEmpty);
    }

    public ChangeSet buildView(Component component, boolean throwExceptionIfEmpty) {
        // With no sources and the flag false, the build goes on and yields a table with no columns
        // and zero rows.
        if (throwExceptionIfEmpty && this.sources.isEmpty()) {
            throw new CodedException(MESSAGES[0]);
        }
        
        // Column names come out in first-seen order with the case they had when first met.
        String[] columnNames = CaseInsensitiveString.unwrapAll(columnTypes.keySet().toArray(new CaseInsensitiveString[0]));
        // This local array shadows the field of the same name; the field is always reached through
        // this.
        Class[] columnTypes = new Class[columnNames.length];
        Object[] columns = new Object[columnNames.length];
        
        ConnectionSettings2 options = new ConnectionSettings2();
        for (int i = 0; i < columnNames.length; i++) {
            Errors.enforceNoStall();
            
            CaseInsensitiveString key = new CaseInsensitiveString(columnNames[i]);
            // buildValue concatenates the column over all sources; columns[i], columnTypes[i] and
            // columnNames[i] stay aligned by index.
            Object buffer = buildValue(key, this.columnTypes.get(key), options);
            columnTypes[i] = this.columnTypes.get(key);
            columns[i] =  buffer;
        }
        
        // The owner gets its state before addColumns and populateMetadata attach keyed data and
        // metadata to it.
        DefaultValue owner = DefaultValue.create();
        ChangeSet.getOrCreateState(owner);
        addColumns(columnNames, owner);
        populateMetadata(columnNames, owner);
        
        ChangeSet table = new ChangeSet(columnNames, columnTypes, columns, null, this.rowCount, owner, this.context);
        
        for (CaseInsensitiveString key : this.columnUnits.keySet()) {
            AbstractNode column = table.getField(key.value);
            // Disabled columns keep no unit, even if all sources agreed on one.
            if (!column.isEnabled())
                continue;

            // Apply the units collected from the source tables
            String unit = this.columnUnits.get(key);
            if (unit != null)
                column.getInput().setUnit(unit);
        }
        
        // Create a column to record the original data source of each row
        addSourceField(component,table);
        // Both columns are inserted at index 0, so the numeric source column ends up first, ahead
        // of the source-name column.
        addNumericSourceField(component, table);
        
        return table;
    }
    
    private void populateMetadata(String[] columnNames, DefaultValue owner) {
        TagKey variableTagKey = ItemRegistry4.ITEM_L.tagKey;
        // Reuses the metadata table already registered for this owner, or creates and registers
        // one.
        BlockSource table = TypeRegistry2.mapType.lookup(owner, variableTagKey);
        if (table == null) {
            table = new BlockSource();
            TypeRegistry2.mapType.put(owner, variableTagKey, table);
        }
        
        for (String columnName : columnNames) {
            // Get bounds
            ErrorContext lower = null;
            // A bound is kept only if every source that gives one gives an equal value. Example:
            // 0, absent, 0 keeps 0; 0 then 5 gives null.
            for (MethodSignature source : this.sources) {
                FieldDescriptor2 parameter = source.getParameter(columnName);
                if (parameter == null)
                    continue;
                if (parameter.lower == null)
                    continue;
                if (lower == null)
                    lower = parameter.lower;
                else if (!ValueUtils.equalObjects(lower, parameter.lower)) {
                    // Once two bounds differ the loop stops, because no later value can restore
                    // agreement.
                    lower = null;
                    break;
                }
            }
            ErrorContext upper = null;
            for (MethodSignature source : this.sources) {
                FieldDescriptor2 parameter = source.getParameter(columnName);
                if (parameter == null)
                    continue;
                if (parameter.upper == null)
                    continue;
                if (upper == null)
                    upper = parameter.upper;
                else if (!ValueUtils.equalObjects(upper, parameter.upper)) {
                    upper = null;
                    break;
                }
            }
            
            // Add column
            table.addField(columnName, lower, upper);

            // Get expressions (keep them sorted alphabetically)
            TreeMap<String, Descriptor> expressions = new TreeMap<String, Descriptor>();
            for (MethodSignature source : this.sources) {
                FieldDescriptor2 parameter = source.getParameter(columnName);
                if (parameter == null)
                    continue;
                
                for (String tag : parameter.tags) {
                    Descriptor expression = source.getNamedExpression(tag);
                    if (expression != null)
                        expressions.put(expression.name, expression);
                }
            }
            
            // Add expressions
            for (Descriptor expression : expressions.values()) {
                table.addDescriptor(expression);
            }
        }
    }
    
    private void addColumns(String[] columnNames, DefaultValue owner) {
        for (String columnName : columnNames) {
            CaseInsensitiveName key = new CaseInsensitiveName(owner, columnName);
            mergeColumn(columnName, key, Accessor.create(key));
        }
    }
    
    private void mergeColumn(String columnName, CaseInsensitiveName key, Accessor output) {
        
        // Collect the keys of this column from every source table
        Set<KeyNode> keys = new HashSet<KeyNode>();
        // Counts the sources that have this column, so a single holder can be copied whole.
        int columnCount = 0;
        for (MethodSignature source : this.sources) {
            FieldDescriptor2 parameter = source.getParameter(columnName);
            if (parameter == null)
                continue;
        
            keys.addAll(parameter.accessor.keys());
            columnCount++;
        }
        
        // With exactly one holder its data is merged in directly and the method returns. With
        // none, keys is empty and the loop below writes nothing.
        if (columnCount == 1) {
            // Data is in a single source table, simply copy it
            for (MethodSignature source : this.sources) {
                FieldDescriptor2 parameter = source.getParameter(columnName);
                if (parameter == null)
                    continue;

                // Returns at once, so combine below runs only when the column came from zero or
                // several sources.
                output.mergeFrom(parameter.accessor, true, null, null, key);
                return;
            }
        } else {        
            // Copy the data from the source table columns to the output column
            computeValues:
            for (KeyNode key1 : keys) {

                // Assign the value for this key from the first table that has it
                Object value = null;
                // A key gets a value only when every source that has one agrees. Example: 5 and 5
                // writes 5; 5 and 7 skips the key and leaves it unset.
                for (MethodSignature source : this.sources) {
                    FieldDescriptor2 parameter = source.getParameter(columnName);
                    if (parameter == null)
                        continue;
                    
                    Object part = parameter.accessor.get(key1);
                    if (part == null)
                        continue;
        
                    if (value == null)
                        value = part;
                    else if (!ValueUtils.equalObjects(value, part))
                        continue computeValues; // multiple different values for the same key
                }
                output.put(key1, value);
            }
        }
        
        // Aligned with sources by index; a source without this column leaves a null slot.
        Accessor[] inputs = new Accessor[this.sources.size()];
        for (int i = 0; i < this.sources.size(); i++) {
            FieldDescriptor2 column = this.sources.get(i).getParameter(columnName);
            if (column != null)
                inputs[i] = column.accessor;
        }
        
        ArrayFactory.combine(output, inputs);
    }
    
    private Object buildValue(CaseInsensitiveString key, Class classType, ConnectionSettings2 options) {
        // The accumulator type follows the merged column type; createAccumulator throws for any
        // other type.
        IndexedValue buffer = createAccumulator(classType, options);
        
        for (MethodSignature source : this.sources) {
        	Errors.enforceNoStall();
        
            FieldDescriptor2 parameter = source.getParameter(key.value);
            if (parameter == null) {
                // Source lacks this column: advance past its rows
                buffer.setIndex(source.getOptions());
                continue;
            }

            // If the parameter type matches, add its values
            // and mark the parameter as consumed
            if (parameter.type == classType) {
                buffer.setValue(parameter.value);
                // The source column's value is nulled once copied, so a later build over the same
                // sources reads null here.
                parameter.value = null; // this column data has been consumed
                continue;
            }
    
            if (classType == TypeTokens.DOUBLE_TYPE && parameter.type == TypeTokens.LONG_TYPE) {
                // if we have a mixture of Long and Double column values
                // for the same column label then promote the Long values to Double
                long[] longColumn = (long[])parameter.value;
                double[] doubles = new double[longColumn.length];
                for (int ii = 0; ii < longColumn.length; ii++)
                    doubles[ii] = (double) longColumn[ii] != (double) Long.MIN_VALUE ? longColumn[ii] : -Double.MAX_VALUE; 
                buffer.setValue(doubles);
                parameter.value = null;
                continue;
            }
            
            if (classType == TypeTokens.STRING_ARRAY_TYPE) {
                // Convert the values to strings
                String stringArray[] = formatValues(parameter.value, parameter.format).toTrimmedArray();
                buffer.setValue(stringArray);
                parameter.value = null;
                continue;
            }
            
            // Reached for a type pairing none of the branches above handle, for example LONG data
            // in a column merged as DOUBLE from a non-nullable source.
            throw new IllegalArgumentException(MESSAGES[7] + classType);
        }

        return buffer.getValue();
    }

    private IndexedValue createAccumulator(Class classType, ConnectionSettings2 options) {
        // Boxed and primitive long columns both collect into a long list.
        if (classType == TypeTokens.LONG_TYPE || classType == TypeTokens.BOXED_LONG_TYPE) {
            return new LongArrayList();
        }
        if (classType == TypeTokens.DOUBLE_TYPE) {
            return new DoubleVector();
        }
        if (classType == TypeTokens.STRING_ARRAY_TYPE) {
            return new StringList(); 
        }
        throw new IllegalArgumentException(MESSAGES[1] + classType);
    }

    /**
     * Long.MIN_VALUE and -Double.MAX_VALUE are treated as missing and become null entries; string
     * arrays are wrapped without formatting.
     */
    private StringList formatValues(Object value, Format format) {
        if (value instanceof long[]) {
            StringList strings = new StringList();
            for (long number : (long[])value) {
                if (number == Long.MIN_VALUE)
                    strings.add((String)null);
                else
                    strings.add(format.format(number));
            }
            return strings;
        }
        if (value instanceof double[]) {
            StringList strings = new StringList();
            for (double number : (double[])value) {
                if (number == -Double.MAX_VALUE)
                    strings.add((String)null);
                else
                    strings.add(format.format(number));
            }
            return strings;
        }
        if (value instanceof String[]) {
            return new StringList((String[])value);
        }
        throw new IllegalArgumentException(MESSAGES[4] + value.getClass());
    }
    
    private boolean addSourceField(Component component, ChangeSet table) {
        // Nothing is added when the switch is off or there are no sources.
        if (!this.options.createSourceField || this.sources.isEmpty())
            return false;
        
        StringList columnData = new StringList();
        
        if (this.options.createSourceField) {
            // Add rows for each source table
            for (MethodSignature source : this.sources) {
                
                // Get the source table name
                String fileNameWithoutExtension = source.getName();
                // Only the last extension is stripped and only when the dot is not the first char:
                // data.csv gives data, a.b.csv gives a.b, and .hidden stays as it is.
                if (this.options.removeSourceFieldFileExtension && fileNameWithoutExtension != null) {
                    int extensionIndex = fileNameWithoutExtension.lastIndexOf(".");
                    if (extensionIndex >= 1)
                        fileNameWithoutExtension = fileNameWithoutExtension.substring(0, extensionIndex);
                }
                // Repeats the name once for each of the source's rows, matching the order in which
                // buildValue stacked them.
                columnData.appendRepeated(source.getOptions(), fileNameWithoutExtension);
            }
        }
        
        String columnName = this.options.sourceFieldName;
        
        // If the name already exists, or is blank, give the column a new name
        final String newColumnName = NameGenerator.generate(columnName, table.getColumnNames());
        // The rename dialog appears only when the generated name differs from the requested one
        // other than in case.
        if (!ValueUtils.equalIgnoreCase(columnName, newColumnName))
            MessageDialogs.showMessages(component,new CacheListener(Messages.get(MESSAGES[3]), Messages.format(MESSAGES[5], columnName, newColumnName)));

        Errors.enforceNoStall();
        
        table.insertColumn(0, newColumnName, TypeTokens.STRING_ARRAY_TYPE, Action4.DEFAULT_FORMAT, columnData.getValue(), null, false);
        return true;
    }
    
    private boolean addNumericSourceField(Component component, ChangeSet table) {
        if (!this.options.createNumericSourceField || this.sources.isEmpty())
            return false;
        
        // Sized from the built table, whose row count is the sum of the sources' row counts, so
        // the loop below fills every slot.
        long[] columnData = new long[table.getRowCount()];
        
        int index = 0;
        if (this.options.createNumericSourceField) {
            // Add rows for each source table
            for (int i = 0; i < this.sources.size(); i++) {
                MethodSignature source = this.sources.get(i);
        
                // Write a number to indicate which source file this row came from             
                for (int j = 0; j < source.getOptions(); j++) {
                    // Rows get the zero-based index of their source; sources of 3 and 2 rows give
                    // 0,0,0,1,1.
                    columnData[index++] = i;
                }
            }
        }
        
        String columnName = this.options.numericSourceFieldName;
        
        // If the name already exists, or is blank, give the column a new name
        final String newColumnName = NameGenerator.generate(columnName, table.getColumnNames());
        // As with the source-name column, the user is told when the requested name had to change.
        if (!ValueUtils.equalIgnoreCase(columnName, newColumnName))
            MessageDialogs.showMessages(component,new CacheListener(Messages.get(MESSAGES[2]), Messages.format(MESSAGES[6], columnName, newColumnName)));

        Errors.enforceNoStall();
        
        table.insertColumn(0, newColumnName, TypeTokens.LONG_TYPE, Action4.DEFAULT_FORMAT, columnData, null, false);
        return true;
    }
    
    public static Set<CaseInsensitiveString> toKeySet(Collection<String> strings) {
        // Strings that compare equal as CaseInsensitiveString collapse into one entry.
        HashSet<CaseInsensitiveString> set = new HashSet<CaseInsensitiveString>();
        for (String string : strings)
            set.add(new CaseInsensitiveString(string));
        return set;
    }
    
    private static boolean strict;
    
    public static void setStrict(boolean enable) {
        strict = enable;
    }
    
    public static boolean isStrict() {
        return strict;
    }
    
    /**
     * Lenient is simply the negation of the static strict flag.
     */
    public static boolean isLenient() {
        return !isStrict();
    }
}
