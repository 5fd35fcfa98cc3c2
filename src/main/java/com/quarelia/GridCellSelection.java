/*
 * Records a pivot view selection as two lists of grouping values, one for the x axis and one for
 * the y axis. A new instance starts with two empty lists, while the copy paths keep a null list as
 * null. Equality requires the lists to have the same class before handing them to BeanUtils3. The
 * hash is built from the lists' own hash codes.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;

import java.util.ArrayList;

@TypeInfo(group = "CustomPivotView", value = "PersistentGridCellSelection")
public class GridCellSelection extends ReflectiveBean {

    /**
     * Items in the selection region along the x axis.
     */
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<PersistentGridCellSelectionGroupingValue> paneXValues;

    /**
     * Items in the selection region along the y axis.
     */
    @FieldTagThree
    @FieldMarkerF
    public ArrayList<PersistentGridCellSelectionGroupingValue> paneYValues;

    /**
     * Starts both lists empty rather than null, so code working on a fresh selection can add to
     * them without a null check.
     */
    public GridCellSelection() {
        this.paneXValues = new ArrayList<PersistentGridCellSelectionGroupingValue>();
        this.paneYValues = new ArrayList<PersistentGridCellSelectionGroupingValue>();
    }

    /**
     * For each axis, the lists match when they are the same reference, or when both are non-null,
     * have the same runtime class and pass BeanUtils3.getField with the given policy. The x axis
     * is checked first, and a mismatch there returns false without looking at y.
     */
    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final GridCellSelection other = (GridCellSelection) obj;
        if (!(this.paneXValues == other.paneXValues || (this.paneXValues != null && other.paneXValues != null && this.paneXValues.getClass() == other.paneXValues.getClass() && BeanUtils3.getField(this.paneXValues, other.paneXValues, filterForNested)))) {
            return false;
        }
        if (!(this.paneYValues == other.paneYValues || (this.paneYValues != null && other.paneYValues != null && this.paneYValues.getClass() == other.paneYValues.getClass() && BeanUtils3.getField(this.paneYValues, other.paneYValues, filterForNested)))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean isEqualTo(Bean obj) {
        final GridCellSelection other = (GridCellSelection) obj;
        // Runs the same checks as the policy variant, but with no policy argument passed on.
        if (!(this.paneXValues == other.paneXValues || (this.paneXValues != null && other.paneXValues != null && this.paneXValues.getClass() == other.paneXValues.getClass() && BeanUtils3.getField(this.paneXValues, other.paneXValues)))) {
            return false;
        }
        if (!(this.paneYValues == other.paneYValues || (this.paneYValues != null && other.paneYValues != null && this.paneYValues.getClass() == other.paneYValues.getClass() && BeanUtils3.getField(this.paneYValues, other.paneYValues)))) {
            return false;
        }
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int prime = 31;
        int result = 1;
        // ArrayList.hashCode follows the List contract and depends on the elements in order, so
        // two lists holding the same values in the same order add the same term.
        result = prime * result + ((this.paneXValues == null) ? 0 : this.paneXValues.hashCode());
        result = prime * result + ((this.paneYValues == null) ? 0 : this.paneYValues.hashCode());
        return result;
    }

    /**
     * Constructor used for deep copy operations.
     */
    public GridCellSelection(GridCellSelection copyFrom, ArgumentHolder marker) {
        // A null list in the source stays null here instead of becoming empty as in the
        // no-argument constructor.
        this.paneXValues = copyFrom.paneXValues == null ? null : ListCopier.copy(copyFrom.paneXValues);
        this.paneYValues = copyFrom.paneYValues == null ? null : ListCopier.copy(copyFrom.paneYValues);
    }

    @MethodAnnotation
    @SuppressWarnings({ "unchecked", "rawtypes" })
    protected void assignFrom(/*This*/ GridCellSelection copyFrom) {
        this.paneXValues = copyFrom.paneXValues == null ? null : ListCopier.copy(copyFrom.paneXValues);
        this.paneYValues = copyFrom.paneYValues == null ? null : ListCopier.copy(copyFrom.paneYValues);
    }

    @MethodAnnotation
    @Override
    public /*This*/ Bean deepCopy() {
        return new GridCellSelection(this, null);
    }

}
