/*
 * Merges rows that agree on every field except one chosen field, joining that field's values into
 * a single row. execute works on a copy of the input table. It groups rows by all the other
 * fields, writes the joined text into the first row of each group and then deletes the group's
 * other rows in a single call. When asked to record, it registers a reverse operation that carries
 * the same field and separator. The remaining methods compare, hash and copy the three properties
 * field, separator and caseSensitive.
 */
package com.quarelia;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.util.Errors;
import com.quarelia.util.Messages;
import com.quarelia.util.TaskNode;

/**
 * Concatenates the values of a field across rows that are equal in all other fields.
 */
public class ConcatenateValues extends TableOperation<ConcatenateValues> {

    //////////////////////////////////////////////////////////////////////////////
    //
    // PROPERTIES

    public String field;
    public String separator;
    public boolean caseSensitive;

    /**
     * Message keys for task labels and the type name, passed to Messages.get; the static
     * initializer below fills this array once, before any constructor or method can read it.
     */
    private static final String[] strings;

    static {
        // Decodes the packed string table
        String[] decoded = new String[3];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int chunkLength = 4;
        int pos = -1;
        // Each pass reads one chunk of chunkLength characters, transforms it in place and interns
        // it as the next table entry; the guard skips the loop entirely when the packed text has
        // no characters.
        if (packed.length() > 0) while (true) {
            pos++;
            char[] chars = packed.substring(pos, pos + chunkLength).toCharArray();
            int j = 0;
            do {
                int salt;
                switch (j % 7) {
                    case 0:
                        salt = 61;
                        break;
                    case 1:
                        salt = 114;
                        break;
                    case 2:
                        salt = 125;
                        break;
                    case 3:
                        salt = 61;
                        break;
                    case 4:
                        salt = 109;
                        break;
                    case 5:
                        salt = 9;
                        break;
                    default:
                        salt = 2;
                        break;
                }
                // Each character is XORed with 48 XOR a salt that cycles through seven values by
                // position within the chunk, so the same transform applied again restores the
                // input.
                chars[j] = (char) (chars[j] ^ (48 ^ salt));
                j++;
            } while (j < chars.length);
            decoded[count++] = new String(chars).intern();
            pos += chunkLength;
            if (pos >= packedLength) {
                break;
            }
            // The character just past a chunk gives the next chunk's length; the pos++ at the top
            // of the loop then steps over it to the chunk's first character.
            chunkLength = packed.charAt(pos);
        }
        strings = decoded;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // CONSTRUCTORS

    public ConcatenateValues() {
        // With this default, execute returns an unchanged copy until a non-empty separator is set.
        separator = "";
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // PUBLIC/PROTECTED METHODS

    @Override
    protected DataTable2 execute(DataTable2 dt, boolean record, boolean processPrivateMarkers, TaskNode taskNode, Component guiContext, ItemHolder2 item) {
        // Every return path hands back this copy, so the caller's table is never changed, not even
        // when the arguments are rejected.
        DataTable dtb = ArrayFactory.createCopy(dt);

        // Check arguments
        if (field == null) {
            return dtb;
        }
        if (separator == null || separator.length() == 0) {
            // The separator was null or empty. Do nothing.
            return dtb;
        }

        // Grouping keys are all fields except the target. If field is not one of the table's
        // names, remove has no effect and every field becomes a key.
        ArrayList<String> others = new ArrayList<String>(dt.getFieldNames());
        others.remove(field);
        int[] otherIndexes = new int[others.size()];
        for (int i = 0; i < others.size(); i++) {
            otherIndexes[i] = dt.getFieldIndex(others.get(i));
        }

        // The first child node is passed to the grouping step; the second only receives per-group
        // progress in the loop below.
        TaskNode runNode = taskNode == null ? null : taskNode.startChild(Messages.get(strings[0]));
        TaskNode groupingNode = taskNode == null ? null : taskNode.addChild(Messages.get(strings[1]));

        // Group the rows by the values of the other fields
        List<RowGroup> runs = new ArrayList<RowGroup>(GroupSettings.group(dt, otherIndexes, runNode, caseSensitive, false));

        // Update the field for each group
        ArrayList<Integer> toRemove = new ArrayList<Integer>();
        int fi = dtb.getFieldIndex(field);
        for (int ri = 0; ri < runs.size(); ri++) {
            RowGroup run = runs.get(ri);
            // Groups with a single row are left as they are and do not update progress.
            if (run.getCount() > 1) {
                if (groupingNode != null) {
                    groupingNode.setProgress(ri, runs.size());
                }

                StringBuilder sb = new StringBuilder();
                for (int ii = 0; ii < run.getCount(); ii++) {
                    // This runs on the first value of each group and on every 10000th value after
                    // it.
                    if (ii % 10000 == 0) {
                        Errors.enforceNoStall();
                    }
                    int i = run.getCounts().get(ii);

                    // Every row after the group's first is queued rather than deleted at once, so
                    // the row indexes read from later groups still point at the right rows.
                    if (ii != 0) {
                        toRemove.add(i);
                    }

                    String v = dtb.getStringValue(fi, i);
                    // Null and empty values are skipped, and the separator goes only between kept
                    // values. For example, values "a", "" and "b" with separator ";" give "a;b",
                    // not "a;;b".
                    if (v != null && v.length() != 0) {
                        if (sb.length() > 0) {
                            sb.append(separator);
                        }
                        sb.append(v);
                    }
                }

                // The joined text replaces the value in the group's first row. If all of the
                // group's values were empty, this writes an empty string.
                dtb.setStringValue(fi, run.getCounts().get(0), sb.toString(), (DataTable2) null);
            }
        }

        // Remove unnecessary rows;
        int[] rowsToRemove = new int[toRemove.size()];
        for (int i = 0; i < toRemove.size(); i++) {
            rowsToRemove[i] = toRemove.get(i);
        }
        // All queued rows are removed in this single call, after every group has been written.
        dtb.applyRowChange2(rowsToRemove, null);

        // Only a one-character separator marks the field as multi-valued; longer separators still
        // join the values but leave the field flags unset.
        if (separator.length() == 1) {
            // Mark the field as containing separated values
            FilterFlags.MULTI_VALUED.setBoolean(dtb.getField(fi), true);
            FilterFlags.SEPARATOR.setString(dtb.getField(fi), separator);
        }

        // Record a split operation that reverses the concatenation
        if (record && toRemove.size() > 0) {
            ActionOptions op = new ActionOptions();
            op.field = field;
            op.separator = separator;
            addReverseOperation(op);
        }

        return dtb;
    }

    @Override
    public String getTypeName() {
        return Messages.get(strings[2]);
    }

    @Override
    public boolean allowsNesting() {
        return true;
    }

    //////////////////////////////////////////////////////////////////////////////
    //
    // GENERATED EQUALITY CODE

    @MethodAnnotation
    @Override
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        // obj must be a ConcatenateValues, otherwise the cast throws ClassCastException; null-safe
        // equality of the two strings plus caseSensitive decides the result, and filterForNested
        // is not consulted.
        final ConcatenateValues other = (ConcatenateValues) obj;
        if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field))) {
            return false;
        }
        if (this.separator != other.separator && (this.separator == null || other.separator == null || !this.separator.equals(other.separator))) {
            return false;
        }
        if (this.caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        final ConcatenateValues other = (ConcatenateValues) obj;
        if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field))) {
            return false;
        }
        if (this.separator != other.separator && (this.separator == null || other.separator == null || !this.separator.equals(other.separator))) {
            return false;
        }
        if (this.caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        // Combines the same three fields that both equality methods compare, using 1231 and 1237
        // for true and false, so instances that compare equal also hash equal.
        int hash = 1;
        hash = 31 * hash + (null == this.field ? 0 : this.field.hashCode());
        hash = 31 * hash + (null == this.separator ? 0 : this.separator.hashCode());
        hash = 31 * hash + (this.caseSensitive ? 1231 : 1237);
        return hash;
    }

    /** Copy constructor. */
    public ConcatenateValues(ConcatenateValues copyFrom, ArgumentHolder marker) {
        // All three properties are strings or primitives, so assigning them directly leaves no
        // shared mutable state between the two instances.
        super(copyFrom, null);

        this.field = copyFrom.field;
        this.separator = copyFrom.separator;
        this.caseSensitive = copyFrom.caseSensitive;
    }

    @MethodAnnotation
    protected void copyFields(ConcatenateValues copyFrom) {
        super.copyFields(copyFrom);

        this.field = copyFrom.field;
        this.separator = copyFrom.separator;
        this.caseSensitive = copyFrom.caseSensitive;
    }

    @MethodAnnotation
    @Override
    public Bean copy() {
        // Goes through the copy constructor, which also lets the superclass copy its own state.
        return new ConcatenateValues(this, null);
    }
}
