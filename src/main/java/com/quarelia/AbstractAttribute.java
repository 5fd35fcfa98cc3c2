package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.pub.SessionView;
import com.quarelia.util.ArrayUtils2;
import com.quarelia.util.FormatSettings;
import com.quarelia.util.IntSet;
import com.quarelia.util.Locales;
import com.quarelia.util.Messages;
import com.quarelia.util.SortableName;
import com.quarelia.util.ThreadLocalFormat;
import java.lang.reflect.Array;
import java.text.Format;

public abstract class AbstractAttribute {
    private final SortableName descriptor;
    private final SortableName valueType;
    private final String name;
    private final String upperName;
    private final String label;
    
    protected AbstractAttribute(SortableName descriptor, String name, SortableName valueType, String label) {
        this.descriptor = descriptor;
        this.valueType = valueType;
        this.label = label;
        this.name = name;
        this.upperName = name == null ? null : name.toUpperCase(Locales.INVARIANT);
    }

    /** Whether the rows that the rule matches are left out (ChartLayout); unset until a caller sets it. */
    private boolean excluded;
    /** Whether the rule's value decides which rows are shown (ChartLayout); unset until a caller sets it. */
    private boolean overlay;

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public boolean isOverlay() {
        return overlay;
    }

    public void setOverlay(boolean overlay) {
        this.overlay = overlay;
    }

    public SortableName getDescriptor() {
        return descriptor;
    }
    
    public String getUpperName() {
        return this.upperName;
    }
    
    public String getName() {
        return this.name;
    }

    public String getDescriptorName() {
        return this.descriptor.display();
    }

    public String getDescriptorKey() {
        return this.descriptor.getText();
    }

    /** The code of this aggregation as a measure names it (SettingRegistry.findByName): its descriptor key. */
    public String getAggregationCode() {
        return getDescriptorKey();
    }

    /** The function name that a measure of the column takes by default (the tile view's measures): its descriptor key. */
    public String getDefaultName() {
        return getDescriptorKey();
    }

    /** The function name that a guideline position at this function stores: its descriptor key. */
    public String functionName() {
        return getDescriptorKey();
    }

    public String getDisplayName() {
        return getDescriptorName();
    }

    /** The item that stands for the attribute in a list of choices (SettingRegistry.collectByClass offers descriptors). */
    public SortableName getDisplayValue() {
        return getDescriptor();
    }
    
    public SortableName getValueType() {
        return valueType;
    }
    
    public String getValueTypeName() {
        return valueType.display();
    }

    /**
     * Classes which may be accepted as arguments to this attribute.
     */
    public Class[] getDefaultClasses() {
        return SettingRegistry.FULL_TYPES;
    }
    
    public String getTitle() {
        return Messages.get(messages[3]);
    }
    
    public final Class getParameterClass(DataTable2 model, int column) {
        return resolveClass(model.getColumnClass(column));
    }

    /** The class of the values that the attribute gives for the column (as {@link #getParameterClass}). */
    public final Class getValueClass(DataTable2 model, int column) {
        return getParameterClass(model, column);
    }

    /** The class of the column of results that the attribute gives for the column (as {@link #getParameterClass}). */
    public Class getColumnClass(DataTable2 model, int column) {
        return getParameterClass(model, column);
    }
    
    public String getLabel() {
        return label;
    }
    
    public abstract Class resolveClass(Class argumentClass);

    public abstract ValueType2 resolveType(ValueType2 argumentType);
    
    public DataType resolveVars(DataType args) {
        ValueType2 type = ScriptValueConverter.typeOfVariables(args);
        type = resolveType(type);
        return type.getTypeSet();
    }

    /**
     * Whether the class of the specified column is one of the default classes of this attribute.
     */
    public boolean isClassAssignable(DataTable2 table, int column, boolean isUserAction) {
        Class clazz = table.getColumnClass(column);
        return ArrayUtils2.contains(getDefaultClasses(), clazz);
    }

    public boolean hasArgument(SessionView sessionView, int column) {
        return isClassAssignable(sessionView.getModel(), column, false);
    }

    public final Object getValue(DataTable2 table, int column) {
        return readValue(table, column, false);
    }
    
    public abstract Object readValue(DataTable2 table, int column, boolean forFacet);

    public Object readValueOf(DataTable2 model, int column) {
        AbstractNode node = model.getNode(column);
        AbstractNode firstInput = node.getGrandparent();
        Object sourceArray = firstInput.getValueStore().getData();
        IntSet rows = model.getRowSet(false);
        Class srcType = model.getColumnClass(column);
        String contextName = node.getInput().getDisplayName();
        String columnName = model.getColumnName(column);
        FormatSettings format = node.getInput().getLocale(); 
        return computeValue(srcType, sourceArray, rows, contextName, columnName, format);
    }

    /**
     * Only a single source is supported; a non-negative column is rejected.
     */
    public Object getValueAt(DataTable2 table, int row, int column) {
        if (column >= 0) {
            throw new UnsupportedOperationException(messages[1]);
        }
        return getValue(table, row);
    }

    /**
     * Computes the value of the first source column, paired with the second source column when that one is non-negative.
     */
    public Object getCombinedValue(DataTable2 table, int firstSourceColumn, int secondSourceColumn) {
        AbstractNode firstNode = table.getNode(firstSourceColumn);
        AbstractNode firstInput = firstNode.getGrandparent();
        Object firstArray = firstInput.getValueStore().getData();
        Object secondArray = null;
        Class secondClass = null;
        
        String ctx = getContextName();
        
        
        if (secondSourceColumn >= 0) {
            AbstractNode secondNode = table.getNode(secondSourceColumn);
            AbstractNode secondInput = secondNode.getGrandparent();
            secondArray = secondInput.getValueStore().getData();
            secondClass = table.getColumnClass(secondSourceColumn);
        }
        IntSet rows = table.getRowSet(false);
        Class firstClass = table.getColumnClass(firstSourceColumn);
        Object computed = computeValueChecked(firstClass, firstArray, secondClass, secondArray, rows, table.getVariable(firstSourceColumn).getDisplayName(),
                table.getColumnName(firstSourceColumn), table.getVariable(firstSourceColumn).getLocale());
        if (Bean.getRegistryInstance() == null)
            setContextName("");
        return computed;
    }
    
    public abstract Object computeValue(Class sourceClass, Object array, IntSet rows, String sourceName, String sinkName, FormatSettings locale);
    
    public Object computeValueChecked(Class firstClass, Object firstArray, Class secondClass, Object secondArray, IntSet rows, String sourceName, String sinkName, FormatSettings locale) {
        if (secondArray != null || secondClass != null)
            throw new UnsupportedOperationException(messages[2]);
        return computeValue(firstClass, firstArray, rows, sourceName, sinkName, locale);
    }

    public Object computeFromArgs(DataTable2 argumentsModel, IntSet rows, int sinkColumn) {
        AbstractNode node = argumentsModel.getNode(sinkColumn);
        Class sourceClass = node.getType();
        Object array = node.getValueStore().getData();
        String sourceName = node.getInput().getDisplayName();
        String sinkName = argumentsModel.getColumnName(sinkColumn);
        FormatSettings locale = node.getInput().getLocale();
        return computeValue(sourceClass, array, rows, sourceName, sinkName, locale);
    }
    
    /** The value of the function over the rows of the table (the same as {@link #computeFromArgsAt}). */
    public Object evaluate(DataTable2 argumentsModel, IntSet rows, int firstArgColumn, int secondArgColumn) {
        return computeFromArgsAt(argumentsModel, rows, firstArgColumn, secondArgColumn);
    }

    public Object computeFromArgsAt(DataTable2 argumentsModel, IntSet rows, int firstArgColumn, int secondArgColumn) {
        if (secondArgColumn >= 0)
            throw new UnsupportedOperationException(messages[1]);
        return computeFromArgs(argumentsModel, rows, firstArgColumn);
    }

    protected final Object computeWithContext(Class firstClass, Object firstArray, IntSet rows, String contextName, FormatSettings firstFormat) {
        DataTable2 table = createArgs(firstClass, firstArray, rows, contextName, firstFormat);
        try {
            return this.getValue(table, 0);
        } finally {
            releaseArgs(table);
        }
    }
    
    protected final DataTable2 createArgs(Class firstClass, Object firstArray, IntSet rows, String contextName, FormatSettings firstFormat) {
        ChangeSet changeSet = new ChangeSet(
                new String[]{ messages[0] },
                new Class[]{ firstClass },
                new Object[]{ firstArray },
                Array.getLength(firstArray),
                false,
                firstFormat
                );
        AbstractVariable.setStoredName(changeSet.getSource(0), contextName);
        return (rows == null || rows.first() == changeSet.getRowCount()) ? (DataTable2)changeSet : RowSelection2.of(changeSet, rows);
    }

    protected void releaseArgs(DataTable2 table) {
        ChangeSet changeSet = table.toChangeSet();
        if (table != changeSet)
            table.release();
        changeSet.release();
    }

    public final String formatValue(DataTable2 model, int column) {
        Object value = getValue(model, column);
        if (value == null)
            return null;
        return getFormat(model, column).format(value);
    }

    public final String formatObject(DataTable2 model, int column, Object value) {
        if (value == null)
            return null;
        return getFormat(model, column).format(value);
    }

    public final Format getFormat(DataTable2 model, int column) {
        return getFormatter(model, column).get();
    }

    public abstract ThreadLocalFormat getFormatter(DataTable2 model, int column);

    public NumberFormatSpec getDetails(DataTable2 model, int column) {
        if (!model.hasNumberFormat(column))
            return new NumberFormatSpec();
        return NumberFormatSpec.load(model, column);
    }

    @Override
    public String toString() {
        return this.descriptor.toString();
    }
    
    @Override
    public boolean equals(Object other) {
        return other instanceof AbstractAttribute && ((AbstractAttribute)other).getDescriptorKey().equals(getDescriptorKey());        
    }
    
    @Override
    public int hashCode() {
        return getDescriptorKey().hashCode();
    }

    public abstract Object getAggregateValue(DataTable2 model, int column);
    
    public abstract Object getRawValue(DataTable2 model, int column); 
    
    public abstract boolean supportsRange();

    public abstract boolean isComparable();

    public abstract boolean isAggregable();

    public boolean isSuppressed(DataTable2 model, int column, ChangeEvent2 e) {
        return false;
    }

    public abstract boolean isVisible();
    
    public boolean isFiltered() {
        return false;
    }

    private static final String[] messages;
    static {
        String[] decoded = new String[4];
        int count = 0;
        setContextName(null);
        // Two masked segments of length-prefixed chunks; the length of each segment's first chunk is given here.
        String[] segments = { "", "" };
        int[] firstChunkLengths = { '\u0007', '\u0017' };
        for (int segment = 0; segment < segments.length; segment++) {
            String data = segments[segment];
            int chunkLength = firstChunkLengths[segment];
            int pos = 0;
            if (!data.isEmpty()) while (true) {
                decoded[count++] = unmask(data.substring(pos, pos + chunkLength));
                pos += chunkLength;
                if (pos >= data.length())
                    break;
                chunkLength = data.charAt(pos);
                pos++;
            }
        }
        messages = decoded;
    }

    private static String unmask(String masked) {
        char[] chars = masked.toCharArray();
        int i = 0;
        do {
            int key;
            switch (i % 7) {
                case 0:
                    key = 79;
                    break;
                case 1:
                    key = 53;
                    break;
                case 2:
                    key = 40;
                    break;
                case 3:
                    key = 24;
                    break;
                case 4:
                    key = 113;
                    break;
                case 5:
                    key = 83;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (107 ^ key));
            i++;
        } while (i < chars.length);
        return new String(chars).intern();
    }

    private static String contextName;
    public static void setContextName(String contextName) {
        AbstractAttribute.contextName = contextName;
    }

    public static String getContextName() {
        return contextName;
    }

    public static String getStopMarker() {
        return contextName;
    }
}
