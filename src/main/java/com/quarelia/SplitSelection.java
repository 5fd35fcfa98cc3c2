/*
 * Holds a node selection as two lists, field names and their values, and implements Bean equality,
 * hashing and copying over them. The two fieldsEqual variants apply the same null, class and
 * deepEquals checks to both lists, with only one of them forwarding a NestedFilter. hashCode
 * combines the two lists' hash codes. The copy constructor and assignFrom pass both lists through
 * ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.ValueRange2;

import java.sql.Date;
import java.util.ArrayList;

/**
 * A node selection, given by the split field names and the values for those fields.
 */
@TypeInfo(group = "CustomGroupedNetworkView", value = "NodeSelection")
public class SplitSelection extends ReflectiveBean {

    /**
     * Starts empty, not null; nothing in this class checks that its size matches splitValues.
     */
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<String> splitFields = new ArrayList<>();

    /**
     * Allowed element types are strings, numbers, value ranges and java.sql.Date, since that is
     * the Date type imported here.
     */
    @FieldTagThree
    @RestFieldOptions({String.class, Number.class, Date.class, ValueRange2.class})
    public ArrayList<Object> splitValues = new ArrayList<>();

    public SplitSelection() {
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
        // If obj is not a SplitSelection, this cast throws ClassCastException.
        SplitSelection other = (SplitSelection) obj;
        // Identical or both-null lists match. Otherwise one null, different list classes or a
        // filtered deepEquals mismatch returns false before splitValues is checked.
        if (splitFields != other.splitFields && (splitFields == null || other.splitFields == null
                || splitFields.getClass() != other.splitFields.getClass()
                || !BeanUtils3.deepEquals(splitFields, other.splitFields, filterForNested))) {
            return false;
        }
        if (splitValues != other.splitValues && (splitValues == null || other.splitValues == null
                || splitValues.getClass() != other.splitValues.getClass()
                || !BeanUtils3.deepEquals(splitValues, other.splitValues, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        SplitSelection other = (SplitSelection) obj;
        if (splitFields != other.splitFields && (splitFields == null || other.splitFields == null
                || splitFields.getClass() != other.splitFields.getClass()
                || !BeanUtils3.deepEquals(splitFields, other.splitFields))) {
            return false;
        }
        if (splitValues != other.splitValues && (splitValues == null || other.splitValues == null
                || splitValues.getClass() != other.splitValues.getClass()
                || !BeanUtils3.deepEquals(splitValues, other.splitValues))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        FlowFlags.get();
        // Two empty lists give (31 + 1) * 31 + 1 = 993, since an empty ArrayList hashes to 1; a
        // null list contributes 0.
        int i = (1 * 31 + (splitFields == null ? 0 : splitFields.hashCode())) * 31
                + (splitValues == null ? 0 : splitValues.hashCode());
        if (Bean.currentToken() == null) {
            FlowFlags.set(new int[1]);
        }
        return i;
    }

    public SplitSelection(SplitSelection copyFrom, CopyMarker marker) {
        // Only the no-argument superclass constructor runs, so nothing above this class is taken
        // from copyFrom.
        super();
        int[] state = FlowFlags.get();
        // Nulls stay null; non-null lists are replaced by ListCopier's result instead of being
        // assigned directly.
        splitFields = copyFrom.splitFields == null ? null : ListCopier.copy(copyFrom.splitFields);
        splitValues = copyFrom.splitValues == null ? null : ListCopier.copy(copyFrom.splitValues);
        if (state != null) {
            Bean.register(new String[4]);
        }
    }

    @MethodAnnotation
    protected void assignFrom(SplitSelection copyFrom) {
        // Same two steps as the copy constructor, without touching superclass state.
        splitFields = copyFrom.splitFields == null ? null : ListCopier.copy(copyFrom.splitFields);
        splitValues = copyFrom.splitValues == null ? null : ListCopier.copy(copyFrom.splitValues);
    }

    @Override
    @MethodAnnotation
    public Bean duplicate() {
        return new SplitSelection(this, null);
    }
}
