/*
 * Stores sort settings for two panes, X and Y, each described by a list of groupings, a coordinate
 * key list and a sort direction, and gives them Bean equality, hashing and copying. Both
 * fieldsEqual variants check the six fields in the same X-then-Y order and differ only in
 * forwarding a NestedFilter. They use deepEquals for the four lists and identity for the two
 * directions. hashCode combines the same six fields. The copy constructor and assignFrom pass each
 * list through ListCopier and share the direction values. No field has an initializer, so each
 * step accepts null.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.bean.restapi.RestFieldOptions;
import com.quarelia.queryapi.AllMarker;
import com.quarelia.queryapi.DifferenceMarker;
import com.quarelia.queryapi.Grouping;
import com.quarelia.queryapi.SortDirection;
import com.quarelia.queryapi.ValueRange2;

import java.util.ArrayList;
import java.util.Date;

@TypeInfo(group="CustomPivotView", value="PersistentSortOptions")
public class PersistentSortOptions extends ReflectiveBean {
    /**
     * No initializer, so a new instance holds null here and in the other five fields, and every
     * method below treats null as a valid value.
     */
    @FieldMarkerF
    public ArrayList<Grouping> paneXGroupings;
    /**
     * RestFieldOptions names the element types a key entry may take: strings, numbers,
     * java.util.Date values, value ranges and two marker types.
     */
    @RestFieldOptions({String.class, Number.class, Date.class, ValueRange2.class,
            DifferenceMarker.class, AllMarker.class})
    public ArrayList<Object> paneXCoordKey;
    /**
     * Compared with != and hashed with ordinal(), so it is handled as an enum constant; null is
     * allowed.
     */
    public SortDirection paneXSortDirection;

    @FieldMarkerF
    public ArrayList<Grouping> paneYGroupings;
    @RestFieldOptions({String.class, Number.class, Date.class, ValueRange2.class,
            DifferenceMarker.class, AllMarker.class})
    public ArrayList<Object> paneYCoordKey;
    public SortDirection paneYSortDirection;

    public PersistentSortOptions() {
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj, NestedFilter filterForNested) {
        // Throws ClassCastException if obj is of another type; callers must pass a
        // PersistentSortOptions.
        PersistentSortOptions other = (PersistentSortOptions) obj;
        // Equal references, both null included, pass. A null on one side, different list classes
        // or a filtered deepEquals mismatch returns false at once, skipping the remaining fields.
        if (paneXGroupings != other.paneXGroupings && (paneXGroupings == null || other.paneXGroupings == null
                || paneXGroupings.getClass() != other.paneXGroupings.getClass()
                || !BeanUtils3.deepEquals(paneXGroupings, other.paneXGroupings, filterForNested))) {
            return false;
        }
        if (paneXCoordKey != other.paneXCoordKey && (paneXCoordKey == null || other.paneXCoordKey == null
                || paneXCoordKey.getClass() != other.paneXCoordKey.getClass()
                || !BeanUtils3.deepEquals(paneXCoordKey, other.paneXCoordKey, filterForNested))) {
            return false;
        }
        // Enum constants are single instances, so != is a complete equality test here, null
        // included.
        if (paneXSortDirection != other.paneXSortDirection) {
            return false;
        }
        if (paneYGroupings != other.paneYGroupings && (paneYGroupings == null || other.paneYGroupings == null
                || paneYGroupings.getClass() != other.paneYGroupings.getClass()
                || !BeanUtils3.deepEquals(paneYGroupings, other.paneYGroupings, filterForNested))) {
            return false;
        }
        if (paneYCoordKey != other.paneYCoordKey && (paneYCoordKey == null || other.paneYCoordKey == null
                || paneYCoordKey.getClass() != other.paneYCoordKey.getClass()
                || !BeanUtils3.deepEquals(paneYCoordKey, other.paneYCoordKey, filterForNested))) {
            return false;
        }
        if (paneYSortDirection != other.paneYSortDirection) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        PersistentSortOptions other = (PersistentSortOptions) obj;
        // Same per-field rules as the filtered variant, with deepEquals called without a
        // NestedFilter.
        if (paneXGroupings != other.paneXGroupings && (paneXGroupings == null || other.paneXGroupings == null
                || paneXGroupings.getClass() != other.paneXGroupings.getClass()
                || !BeanUtils3.deepEquals(paneXGroupings, other.paneXGroupings))) {
            return false;
        }
        if (paneXCoordKey != other.paneXCoordKey && (paneXCoordKey == null || other.paneXCoordKey == null
                || paneXCoordKey.getClass() != other.paneXCoordKey.getClass()
                || !BeanUtils3.deepEquals(paneXCoordKey, other.paneXCoordKey))) {
            return false;
        }
        if (paneXSortDirection != other.paneXSortDirection) {
            return false;
        }
        if (paneYGroupings != other.paneYGroupings && (paneYGroupings == null || other.paneYGroupings == null
                || paneYGroupings.getClass() != other.paneYGroupings.getClass()
                || !BeanUtils3.deepEquals(paneYGroupings, other.paneYGroupings))) {
            return false;
        }
        if (paneYCoordKey != other.paneYCoordKey && (paneYCoordKey == null || other.paneYCoordKey == null
                || paneYCoordKey.getClass() != other.paneYCoordKey.getClass()
                || !BeanUtils3.deepEquals(paneYCoordKey, other.paneYCoordKey))) {
            return false;
        }
        if (paneYSortDirection != other.paneYSortDirection) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        String token = RuntimeToken.current();
        // Uses ordinal() for the directions, which is fixed for a given enum declaration, and 0
        // for any null. With all six fields null, the result is 31^6 = 887503681.
        int i = (((((1 * 31 + (paneXGroupings == null ? 0 : paneXGroupings.hashCode())) * 31
                + (paneXCoordKey == null ? 0 : paneXCoordKey.hashCode())) * 31
                + (paneXSortDirection == null ? 0 : paneXSortDirection.ordinal())) * 31
                + (paneYGroupings == null ? 0 : paneYGroupings.hashCode())) * 31
                + (paneYCoordKey == null ? 0 : paneYCoordKey.hashCode())) * 31
                + (paneYSortDirection == null ? 0 : paneYSortDirection.ordinal());
        if (token != null) {
            Bean.register(new String[3]);
        }
        return i;
    }

    public PersistentSortOptions(PersistentSortOptions copyFrom, CopyMarker marker) {
        // Only the no-argument superclass constructor runs, so no superclass state is taken from
        // copyFrom.
        super();
        String token = RuntimeToken.current();
        // Each list is replaced by ListCopier's result when non-null and left null otherwise; the
        // direction enums are shared as they are.
        paneXGroupings = copyFrom.paneXGroupings == null ? null : ListCopier.copy(copyFrom.paneXGroupings);
        paneXCoordKey = copyFrom.paneXCoordKey == null ? null : ListCopier.copy(copyFrom.paneXCoordKey);
        paneXSortDirection = copyFrom.paneXSortDirection;
        paneYGroupings = copyFrom.paneYGroupings == null ? null : ListCopier.copy(copyFrom.paneYGroupings);
        paneYCoordKey = copyFrom.paneYCoordKey == null ? null : ListCopier.copy(copyFrom.paneYCoordKey);
        paneYSortDirection = copyFrom.paneYSortDirection;
        if (Bean.currentToken() == null) {
            RuntimeToken.update("HAznEb");
        }
    }

    @MethodAnnotation
    protected void assignFrom(PersistentSortOptions copyFrom) {
        // Repeats the copy constructor's field steps and does not call a superclass assignFrom.
        paneXGroupings = copyFrom.paneXGroupings == null ? null : ListCopier.copy(copyFrom.paneXGroupings);
        paneXCoordKey = copyFrom.paneXCoordKey == null ? null : ListCopier.copy(copyFrom.paneXCoordKey);
        paneXSortDirection = copyFrom.paneXSortDirection;
        paneYGroupings = copyFrom.paneYGroupings == null ? null : ListCopier.copy(copyFrom.paneYGroupings);
        paneYCoordKey = copyFrom.paneYCoordKey == null ? null : ListCopier.copy(copyFrom.paneYCoordKey);
        paneYSortDirection = copyFrom.paneYSortDirection;
    }

    @Override
    @MethodAnnotation
    public Bean duplicate() {
        // The null marker is never read by the copy constructor.
        return new PersistentSortOptions(this, null);
    }
}
