/*
 * Persisted pivot-view selection that adds a list of grid cell selections to the fields of
 * ViewSelectionMetaBase; a new instance starts with an empty list. Both equality methods and
 * hashCode work on cellSelections alone, without consulting the superclass. The copy constructor
 * and copyFields do pass the inherited part to the superclass before copying the list with
 * ListCopier.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.RestFieldOptions;
import java.util.ArrayList;

@TypeInfo(group = "CustomPivotView",value = "PersistentPivotSelection")
public class PersistentPivotSelection extends ViewSelectionMetaBase {

    @FieldTagThree
    @FieldMarkerF
    @RestFieldOptions(includeNulls = false)
    public ArrayList<GridCellSelection> cellSelections;

    public PersistentPivotSelection() {
        super();
        this.cellSelections = new ArrayList<GridCellSelection>();
    }
    @Override
    @MethodAnnotation
    public boolean equalsNested(com.quarelia.bean.BeanInterface obj, com.quarelia.bean.NullResultPolicy filterForNested) {
        com.quarelia.PersistentPivotSelection other = (com.quarelia.PersistentPivotSelection)obj;
        // The selections are equal when both refer to the same list or both are null. A null on
        // one side or a different list class returns false, and only otherwise is
        // BeanUtils3.getField asked to compare entries with the nested filter.
        if(this.cellSelections != other.cellSelections) {
            if( (this.cellSelections == null) || (other.cellSelections == null) || (this.cellSelections.getClass() != other.cellSelections.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.cellSelections, other.cellSelections, filterForNested))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public boolean equalsBean(com.quarelia.bean.BeanInterface obj) {
        final com.quarelia.PersistentPivotSelection other = (com.quarelia.PersistentPivotSelection)obj;
        if(this.cellSelections != other.cellSelections) {
            if( (this.cellSelections == null) || (other.cellSelections == null) || (this.cellSelections.getClass() != other.cellSelections.getClass()) || !(com.quarelia.bean.BeanUtils3.getField(this.cellSelections, other.cellSelections))) {
                return false;
            }
        }
        return true;
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // An empty list hashes to 1, so a fresh instance hashes to 31*1+1 = 32, whatever the
        // inherited fields hold.
        result = prime * result + ((this.cellSelections == null) ? (0) : (this.cellSelections.hashCode()));
        ;
        return result;
    }

    public PersistentPivotSelection(com.quarelia.PersistentPivotSelection copyFrom, ArgumentHolder marker) {
        // The superclass copies its own fields first. The marker is not read, and a null list
        // stays null.
        super(copyFrom, null);
        this.cellSelections = (copyFrom.cellSelections == null) ? (null) : (com.quarelia.bean.ListCopier.<com.quarelia.GridCellSelection>copy(copyFrom.cellSelections));
    }

    
    @com.quarelia.bean.MethodAnnotation
    protected void copyFields(final com.quarelia.PersistentPivotSelection copyFrom) {
        super.copyFieldsFrom(copyFrom);
        this.cellSelections = (copyFrom.cellSelections == null) ? (null) : (com.quarelia.bean.ListCopier.<com.quarelia.GridCellSelection>copy(copyFrom.cellSelections));
    }

    @Override
    @com.quarelia.bean.MethodAnnotation
    public com.quarelia.bean.BeanInterface copy() {
        return new com.quarelia.PersistentPivotSelection(this, null);
    }
}
