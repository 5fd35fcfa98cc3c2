/*
 * Bean with a single boolean flag that stands for the 'Other' value; the no-argument constructor
 * sets it to true. Equality, hashing and copying look only at that flag, so any two markers with
 * the same flag compare equal and hash alike.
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

/**
 * Marker that indicates the 'Other' value when othering is in effect
 */
@ApiNameAnnotation("Marker that indicates the 'Other' value when othering is in effect")
@TypeInfo(group="QueryApi", value="OtherMarker")
@Inspectable(  )
@BeanOptions(exposure = Visibility.EXCLUDE)
public class OtherMarker extends QueryApiBean {
    @ApiNameAnnotation("Always present, always true")
    @FieldTagThree(  )
    public boolean other;

    public OtherMarker() {
        this.other = true;
    }

    //<editor-fold defaultstate="collapsed">

    @MethodAnnotation()
    @Override
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for a bean of another type, and a null obj fails on
        // the field read below.
        OtherMarker that = (OtherMarker)obj;
        if (this.other != that.other) return false;
        return true;
    }

    @MethodAnnotation()
    @Override
    public boolean equalsValue(Bean obj) {
        OtherMarker that = (OtherMarker)obj;
        if (this.other != that.other) return false;
        return true;
    }

    @MethodAnnotation()
    @Override
    public int hashCode() {
        int hash = 1;
        // Uses the same constants as Boolean.hashCode: true gives 31 + 1231 = 1262, and false
        // gives 31 + 1237 = 1268.
        hash = hash * 31 + (this.other ? 1231 : 1237);
        return hash;
    }

    @MethodAnnotation()
    protected void copyFields(OtherMarker copyFrom) {
        super.copyFrom(copyFrom);
        this.other = copyFrom.other;
    }

    /**
     * This is the copy constructor that copy() uses. The marker argument is not read, and the
     * superclass receives null in its place.
     */
    public OtherMarker(OtherMarker copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        this.other = copyFrom.other;
    }

    @Override
    @MethodAnnotation()
    public Bean copy() {
        return new OtherMarker(this, null);
    }

    //</editor-fold>
}
