/*
 * Represents the 'All' value of a grouping as a bean holding one boolean flag, true by default.
 * Equality, hashing and copying all work on that flag alone, and both copy paths go through
 * QueryApiBean before assigning it.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Marker that indicates the 'All' value when totals are included in a grouping, e.g. for grid total rows/columns")
@TypeInfo(group = "QueryApi", value = "AllMarker")
@Inspectable
@BeanOptions(exposure = Visibility.EXCLUDE)
public class AllMarker extends QueryApiBean {

    @ApiNameAnnotation("Always present, always true")
    @FieldTagThree
    public boolean all = true;

    public AllMarker() {
    }

    @Override
    @MethodAnnotation
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast needs obj to be an AllMarker; any other bean type throws ClassCastException.
        // Two markers are equal exactly when their flags match.
        AllMarker that = (AllMarker) obj;
        if (this.all != that.all) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean obj) {
        AllMarker that = (AllMarker) obj;
        if (this.all != that.all) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // Uses the same 1231/1237 constants as Boolean.hashCode, so a default marker (all = true)
        // hashes to 31 * 1 + 1231 = 1262, and one with false hashes to 1268.
        result = 31 * result + (this.all ? 1231 : 1237);
        return result;
    }

    public AllMarker(AllMarker copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.all = copyFrom.all;
    }

    @MethodAnnotation
    protected void copyFrom(AllMarker copyFrom) {
        super.copyFrom(copyFrom);
        this.all = copyFrom.all;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new AllMarker(this, null);
    }
}
