/*
 * Bean holding a field name and a view selection, with value comparison, hashing and copying. Both
 * equality methods compare fieldName with String.equals and differ only in how viewSelection is
 * compared: equalsWithFilter delegates to BeanUtils.equalsWithFilter with the caller's nested
 * policy, while equalsValue calls viewSelection.equalsValue. Copies share the immutable name
 * string and get a newly built ViewSelection.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ReflectiveBean;
import com.quarelia.standardviews.common.azalea.ChartItemList;

@TypeInfo(group = "CustomFieldsView", value = "PersistentFieldsCellSelection")
public class PersistentFieldsCellSelection extends ReflectiveBean {

	@FieldTagThree
    public String fieldName;

	@FieldTagThree
    public ViewSelection viewSelection;

	public PersistentFieldsCellSelection() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithFilter(final Bean obj, final NullResultPolicy filterForNested) {
        // The cast assumes obj is this type: another Bean type throws ClassCastException, and a
        // null obj fails on the first field read.
        final PersistentFieldsCellSelection other = (PersistentFieldsCellSelection) obj;
        // The same reference, including both null, counts as equal; exactly one null counts as
        // unequal; otherwise String.equals decides.
        if (this.fieldName != other.fieldName  &&  (this.fieldName == null  ||  other.fieldName == null  ||  !this.fieldName.equals(other.fieldName))) {
            return false;
        }
        // The caller's policy is passed down unchanged to the nested comparison.
        if (this.viewSelection != other.viewSelection  &&  (this.viewSelection == null  ||  other.viewSelection == null  ||  !BeanUtils.equalsWithFilter(this.viewSelection, other.viewSelection, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        final PersistentFieldsCellSelection other = (PersistentFieldsCellSelection) obj;
        if (this.fieldName != other.fieldName  &&  (this.fieldName == null  ||  other.fieldName == null  ||  !this.fieldName.equals(other.fieldName))) {
            return false;
        }
        if (this.viewSelection != other.viewSelection  &&  (this.viewSelection == null  ||  other.viewSelection == null  ||  !this.viewSelection.equalsValue((Bean) other.viewSelection))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final boolean testing = ChartItemList.isLive();
        int hash = 1;
        // Each field is folded in with the multiplier 31 and null adds 0; with both fields null,
        // hash goes 1, then 31, then 961.
        hash = hash * 31  +  (this.fieldName == null ? 0 : this.fieldName.hashCode());
        hash = hash * 31  +  (this.viewSelection == null ? 0 : this.viewSelection.hashCode());
        if (testing) {
            Bean.setMarkers(new String[4]);
        }
        return hash;
    }

    public PersistentFieldsCellSelection(final PersistentFieldsCellSelection other, final ArgumentHolder marker) {
        final boolean testMode = ChartItemList.isLive();
        this.fieldName = other.fieldName;
        // A new ViewSelection is built from the source instead of sharing the reference.
        this.viewSelection = ((other.viewSelection == null) ? null : new ViewSelection(other.viewSelection, null));
        if (Bean.getMarkers() == null) {
            ChartItemList.setLive(!testMode);
        }
    }

    @MethodAnnotation
    protected void assignFrom(final PersistentFieldsCellSelection o) {
        this.fieldName = o.fieldName;
        this.viewSelection = ((o.viewSelection == null) ? null : new ViewSelection(o.viewSelection, null));
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor with a null marker.
        return new PersistentFieldsCellSelection(this, null);
    }
}
