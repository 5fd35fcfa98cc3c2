/*
 * Wraps a list of PathSelection entries on top of the state held by ViewSelectionMetaBase.
 * Equality compares the list by reference, then by null, runtime class and BeanUtils3.getField;
 * the filtered form forwards its policy. Copying runs the base-class copy first, then takes the
 * list from ListCopier.copyList, keeping a null source list null.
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

@TypeInfo(value = "ReportDataLineAreaLayerSelection", group = "CustomViewInternalApi")
public class ReportDataLineAreaLayerSelection extends ViewSelectionMetaBase {

    @FieldTagThree
    @FieldMarkerF
    public ArrayList<PathSelection> paths;

    public ReportDataLineAreaLayerSelection() {
        // The default list is empty rather than null; instances made by the copy constructor
        // instead take whatever the source holds.
        this.paths = new ArrayList<PathSelection>();
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToFiltered(Bean obj, NullResultPolicy filterForNested) {
        ReportDataLineAreaLayerSelection other = (ReportDataLineAreaLayerSelection) obj;
        // The checks run from cheapest to dearest, and BeanUtils3.getField is reached only with
        // two non-null lists of one class.
        if (this.paths != other.paths && (this.paths == null || other.paths == null || this.paths.getClass() != other.paths.getClass() || !BeanUtils3.getField(this.paths, other.paths, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        ReportDataLineAreaLayerSelection other = (ReportDataLineAreaLayerSelection) obj;
        // Identical to the filtered form except that no policy is passed to BeanUtils3.getField.
        if (this.paths != other.paths && (this.paths == null || other.paths == null || this.paths.getClass() != other.paths.getClass() || !BeanUtils3.getField(this.paths, other.paths))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int hash = 1;
        // Example: an empty list gives 1*31+1 = 32 and a null list gives 31.
        hash = hash * 31 + (this.paths == null ? 0 : this.paths.hashCode());
        return hash;
    }

    public ReportDataLineAreaLayerSelection(ReportDataLineAreaLayerSelection copyFrom, ArgumentHolder marker) {
        // marker is not read; the base part is copied through ViewSelectionMetaBase before paths
        // is set.
        super(copyFrom, null);
        this.paths = copyFrom.paths == null ? null : ListCopier.copyList(copyFrom.paths);
    }

    @MethodAnnotation
    protected void copyFrom(ReportDataLineAreaLayerSelection copyFrom) {
        super.copyFieldsFrom(copyFrom);
        // copyFieldsFrom handles the base part here, since copyFrom cannot call a super
        // constructor.
        this.paths = copyFrom.paths == null ? null : ListCopier.copyList(copyFrom.paths);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passing null as marker matches every other copy() in this package.
        return new ReportDataLineAreaLayerSelection(this, null);
    }

}
