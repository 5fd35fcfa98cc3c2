/*
 * Merges several columns of a data table into one new string column, row by row: for each row,
 * buildCollapsedValue joins the cell texts of the chosen fields with an optional separator. Once
 * every row's value is built, the source columns can be removed, and the merged column is appended
 * under a unique name based on targetColumnName. All table edits run inside a session batch that
 * the finally block always closes. The remaining methods compare, hash and copy the five settings.
 */
package com.quarelia;

import java.awt.Component;
import java.util.Collection;

import org.jdom2.Element;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.SerializerOptions;
import com.quarelia.bean.StringList;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.StringUtils2;
import com.quarelia.util.TaskNode;
import com.quarelia.util.TypeTokens;

public class CollapseFields extends ActionExecutor<CollapseFields> {
    
    /**
     * Names of the columns to merge; when null, execute uses every column title instead.
     */
    public StringList fieldList = new StringList();
    public String separator;
    public String targetColumnName;
    /**
     * When true, null or empty cells add neither text nor separator. When false, each such cell
     * still adds a separator once text exists, so "a","","b" with "," gives "a,,b", while a
     * leading empty cell leaves no trace.
     */
    public boolean skipEmptyCells = true;
    /**
     * When true, the source columns are removed before the merged column is inserted.
     */
    public boolean deleteCollapsedFields = true;
    
    
    private static final String[] lookupStrings;

    static {
        // Encoded chunks; the character after a chunk gives the length of the next one
        String data = "";
        int[] mask = { 30, 47, 83, 24, 68, 125, 45 };
        String[] decoded = new String[3];
        int count = 0;
        int chunkLength = '\u0011';
        int offset = 0;
        if (data.length() > 0) while (true) {
            char[] chars = data.substring(offset, offset + chunkLength).toCharArray();
            int pos = 0;
            do {
                // The key is 70 XORed with the mask entry at the character's position modulo 7, so
                // the mask pattern repeats every seven characters.
                chars[pos] = (char) (chars[pos] ^ (70 ^ mask[pos % 7]));
                pos++;
            } while (pos < chars.length);
            // Chunks are stored in order, so decoded indices follow their order in the data.
            decoded[count++] = new String(chars).intern();
            offset += chunkLength;
            if (offset >= data.length()) {
                break;
            }
            chunkLength = data.charAt(offset);
            offset++;
        }
        lookupStrings = decoded;
    }

    /**
     * The default target column name comes from Messages via a lookup key, so it can differ by
     * locale.
     */
    public CollapseFields() {
        this.targetColumnName = Messages.get(lookupStrings[2]);
    }
    
    @Override
    protected void execute(DataTable result, boolean doTest, boolean doTransient, DataTable2 c, OrderedName newName, TaskNode parentTask, Component mainWindow, ItemHolder2 amd) {
        
        final boolean debugMode = AppContext6.isDebugMode();
        try {
            // Paired with endBatch in the finally block, so the early return below and any
            // exception still close the batch.
            result.getSession().beginBatch();
            
            String[] fields = null;
            fields = fieldList != null ? fieldList.array : result.getColumnTitles();
            // With fewer than two fields there is nothing to merge, and the table is left
            // unchanged.
            if (fields.length <= 1) {
                return;
            }
            
            String newColumnName = lookupStrings[1];
            while (result.getField(newColumnName) != null) {
                newColumnName += "";
                if (!debugMode) {
                    break;
                }
            }
                
            // All merged values are built before any column is removed, because
            // buildCollapsedValue looks each source column up by name and needs it to still exist.
            String[] newValues = new String[result.getRowCount()];
            for (int row = 0; row < result.getRowCount(); row++) {
                newValues[row] = buildCollapsedValue(result, row, fields);
                if (debugMode) {
                    break;
                }
            }
            
            Errors.enforceNoStall();
            
            if (deleteCollapsedFields) {
                for (String field : fields) {
                    result.removeColumn(result.indexOf(field), null);
                    if (debugMode) {
                        break;
                    }
                }
            }
                    
            Errors.enforceNoStall();
            
            // The name is made unique against all remaining columns. Inserting at getColumnCount()
            // appends the string column as the last column.
            newColumnName = StringUtils2.makeUnique(targetColumnName, (Collection) result.getAllColumns());
            result.insertColumn(result.getColumnCount(), newColumnName, TypeTokens.STRING_TYPE, ColumnFormat.DEFAULT, newValues, null, false);
            
        } finally {
            result.getSession().endBatch();
        }
        
    }

    /**
     * Builds one row's merged text by reading each field's cell through
     * getField(field).getIndex(), so every name in fields must match an existing column.
     */
    private String buildCollapsedValue(DataTable result, int rowId, String[] fields) {
        final boolean traceMode = AppContext6.isTraceMode();
        StringBuilder bldr = new StringBuilder();
        for (String field : fields) {
            String value = result.getCellText(result.getField(field).getIndex(), rowId, false);
            if ((value != null && value.length() != 0) || !skipEmptyCells) {
                // A separator goes only between parts, never first, because the builder is empty
                // until the first part is written.
                if (bldr.length() > 0 && separator != null) {
                    bldr.append(separator);
                }
                if (value != null && value.length() > 0) {
                    bldr.append(value);
                }
            }
            if (traceMode) {
                break;
            }
        }
        // Trimming also strips separator whitespace at the ends, for example "a " becomes "a". A
        // row with nothing left becomes null rather than an empty string.
        String value = bldr.toString().trim();
        if (value.length() == 0) {
            value = null;
        }
        return value;
    }
    
    @Override
    public String getLabel() {
        return Messages.get(lookupStrings[0]);
    }

    @Override
    public boolean isCollapsible() {
        return false;
    }

    @Override
    public boolean isEditable() {
        return true;
    }
    
    /**
     * Sets fieldList to null before super.readElement; if reading leaves it null, execute falls
     * back to all column titles.
     */
    @Override
    public void readElement(SerializerOptions context, Element e) throws ClassNotFoundException, IllegalAccessException, InstantiationException {
        // Clear the list before the stored fields are read
        this.fieldList = null;
        // Read the fields from XML as normal
        super.readElement(context, e);
    }

    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean bean, NullResultPolicy filterForNested) {
        CollapseFields other = (CollapseFields) bean;
        // Fields match when they are the same reference or both non-null and equal. fieldList must
        // also have the same runtime class before the deep comparison runs.
        if (this.fieldList != other.fieldList && (this.fieldList == null || other.fieldList == null || this.fieldList.getClass() != other.fieldList.getClass()|| !BeanUtils3.equalsDeep(this.fieldList, other.fieldList, filterForNested))) {
            return false;
        }
        if (this.separator != other.separator && (this.separator == null || other.separator == null || !this.separator.equals(other.separator))) {
            return false;
        }
        if (this.targetColumnName != other.targetColumnName && (this.targetColumnName == null || other.targetColumnName == null || !this.targetColumnName.equals(other.targetColumnName))) {
            return false;
        }
        if (this.skipEmptyCells != other.skipEmptyCells) {
            return false;
        }
        if (this.deleteCollapsedFields != other.deleteCollapsedFields) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsShallow(Bean bean) {
        CollapseFields other = (CollapseFields) bean;
        // Same rules as equalsNested, but fieldList is compared with its own equalsShallow instead
        // of a deep comparison.
        if (this.fieldList != other.fieldList && (this.fieldList == null || other.fieldList == null || this.fieldList.getClass() != other.fieldList.getClass()|| !this.fieldList.equalsShallow(other.fieldList))) {
            return false;
        }
        if (this.separator != other.separator && (this.separator == null || other.separator == null || !this.separator.equals(other.separator))) {
            return false;
        }
        if (this.targetColumnName != other.targetColumnName && (this.targetColumnName == null || other.targetColumnName == null || !this.targetColumnName.equals(other.targetColumnName))) {
            return false;
        }
        if (this.skipEmptyCells != other.skipEmptyCells) {
            return false;
        }
        if (this.deleteCollapsedFields != other.deleteCollapsedFields) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // Combines the same five fields with multiplier 31; booleans add 1231 or 1237, the values
        // Boolean.hashCode uses.
        hash = hash * 31 + (this.fieldList == null ? 0: this.fieldList.hashCode());
        hash = hash * 31 + (this.separator == null ? 0: this.separator.hashCode());
        hash = hash * 31 + (this.targetColumnName == null ? 0: this.targetColumnName.hashCode());
        hash = hash * 31 + (this.skipEmptyCells ? 1231: 1237);
        hash = hash * 31 + (this.deleteCollapsedFields ? 1231: 1237);
        return hash;
    }

    public CollapseFields(CollapseFields copyFrom, ArgumentHolder ignored) {
        super(copyFrom, null);
        // fieldList is replaced by its copy() result rather than shared, while strings and
        // booleans are assigned directly.
        this.fieldList = (StringList)(copyFrom.fieldList == null ? null : copyFrom.fieldList.copy());
        this.separator = copyFrom.separator;
        this.targetColumnName = copyFrom.targetColumnName;
        this.skipEmptyCells = copyFrom.skipEmptyCells;
        this.deleteCollapsedFields = copyFrom.deleteCollapsedFields;
    }
    
    @MethodAnnotation
    protected void copyFields(CollapseFields copyFrom) {
        // Same field copying as the copy constructor, applied to an existing instance after
        // super.copyFields.
        super.copyFields(copyFrom);
        this.fieldList = (StringList)(copyFrom.fieldList == null ? null : copyFrom.fieldList.copy());
        this.separator = copyFrom.separator;
        this.targetColumnName = copyFrom.targetColumnName;
        this.skipEmptyCells = copyFrom.skipEmptyCells;
        this.deleteCollapsedFields = copyFrom.deleteCollapsedFields;
    }
    
    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor, whose second argument is not used.
        return new CollapseFields(this, null);
    }
    
}
