/*
 * Wraps a list of PersistentFieldsCellSelection entries on top of the state held by
 * ViewSelectionMetaBase. Equality looks only at this list: first by reference, then by null,
 * runtime class and an element check delegated to BeanUtils3.getField. The filtered variant
 * forwards its policy to that call. Both copy paths copy the base-class part first, then store
 * ListCopier.copyList's result, keeping a null list null.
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
import java.util.ArrayList;


@TypeInfo(value = "PersistentFieldsSelection", group = "CustomFieldsView")
public class PersistentFieldsSelection extends ViewSelectionMetaBase {

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<PersistentFieldsCellSelection> cellSelections;

    public PersistentFieldsSelection() {
        // A new instance starts with an empty list, not null. The copy constructor skips this
        // constructor, so copying a bean whose list is null yields a null list.
        this.cellSelections = new ArrayList<PersistentFieldsCellSelection>();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        PersistentFieldsSelection other = (PersistentFieldsSelection) obj;
        // A plain ArrayList and a subclass of it count as unequal even with the same elements,
        // because the runtime classes must match before the elements are compared.
        if (this.cellSelections != other.cellSelections && (this.cellSelections == null || other.cellSelections == null || this.cellSelections.getClass() != other.cellSelections.getClass() || !BeanUtils3.getField(this.cellSelections, other.cellSelections, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        PersistentFieldsSelection other = (PersistentFieldsSelection) obj;
        if (this.cellSelections != other.cellSelections && (this.cellSelections == null || other.cellSelections == null || this.cellSelections.getClass() != other.cellSelections.getClass() || !BeanUtils3.getField(this.cellSelections, other.cellSelections))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // ArrayList.hashCode is built from the elements' hashCodes. A new instance with an empty
        // list hashes to 1*31+1 = 32; a null list gives 31.
        hash = hash * 31 + (this.cellSelections == null ? 0 : this.cellSelections.hashCode());
        return hash;
    }

    public PersistentFieldsSelection(PersistentFieldsSelection copyFrom, ArgumentHolder marker) {
        // The base-class part goes through ViewSelectionMetaBase's copy constructor before the
        // list field is set.
        super(copyFrom, null);
        this.cellSelections = copyFrom.cellSelections == null ? null : ListCopier.copyList(copyFrom.cellSelections);
    }

    @MethodAnnotation
    protected void copyFrom(PersistentFieldsSelection copyFrom) {
        // copyFrom reaches the base state through copyFieldsFrom instead of a constructor, then
        // overwrites this instance's list reference.
        super.copyFieldsFrom(copyFrom);
        this.cellSelections = copyFrom.cellSelections == null ? null : ListCopier.copyList(copyFrom.cellSelections);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PersistentFieldsSelection(this, null);
    }

}
