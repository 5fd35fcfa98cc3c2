/*
 * Holds a list of LayerSelection entries on top of the state held by ViewSelectionMetaBase. Two
 * beans are equal when their lists are the same object, or both are non-null with the same runtime
 * class and BeanUtils3.getField accepts their contents. Only the filtered variant passes the
 * nested policy along. Copying runs the base-class copy, then sets the list from
 * ListCopier.copyList, or to null when the source list is null.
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

@TypeInfo(value = "PersistentLayeredViewSelection", aliases = "CustomMapView", group = "CustomViewInternalApi")
public class PersistentLayeredViewSelection extends ViewSelectionMetaBase {

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<LayerSelection> layerSelections;

    public PersistentLayeredViewSelection() {
        // The empty default list means a freshly built bean equals another freshly built one,
        // since BeanUtils3.getField is then given two empty lists of the same class.
        this.layerSelections = new ArrayList<LayerSelection>();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        PersistentLayeredViewSelection other = (PersistentLayeredViewSelection) obj;
        // Order matters: the null and class tests come before BeanUtils3.getField, so that call
        // never receives a null list.
        if (this.layerSelections != other.layerSelections && (this.layerSelections == null || other.layerSelections == null || this.layerSelections.getClass() != other.layerSelections.getClass() || !BeanUtils3.getField(this.layerSelections, other.layerSelections, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        PersistentLayeredViewSelection other = (PersistentLayeredViewSelection) obj;
        // Same test as the filtered variant, but BeanUtils3.getField is called without a policy.
        if (this.layerSelections != other.layerSelections && (this.layerSelections == null || other.layerSelections == null || this.layerSelections.getClass() != other.layerSelections.getClass() || !BeanUtils3.getField(this.layerSelections, other.layerSelections))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // Example: an empty list adds ArrayList's hash of 1, giving 32. A null list adds 0, giving
        // 31.
        hash = hash * 31 + (this.layerSelections == null ? 0 : this.layerSelections.hashCode());
        return hash;
    }

    /**
     * marker is never read; copy() passes null. The list is replaced by ListCopier's result
     * instead of being shared with the source.
     */
    public PersistentLayeredViewSelection(PersistentLayeredViewSelection copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.layerSelections = copyFrom.layerSelections == null ? null : ListCopier.copyList(copyFrom.layerSelections);
    }

    @MethodAnnotation
    protected void copyFrom(PersistentLayeredViewSelection copyFrom) {
        super.copyFieldsFrom(copyFrom);
        // The base fields are copied before the list, and a null source list clears this bean's
        // list to null.
        this.layerSelections = copyFrom.layerSelections == null ? null : ListCopier.copyList(copyFrom.layerSelections);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new PersistentLayeredViewSelection(this, null);
    }

}
