/*
 * Adds a url string to ReportShapeElement's state, running the parent's equality, hash and copy
 * steps before handling that one field.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "ReportWebPageShapeElement", group = "ProjectModel")
public class ReportWebPageShapeElement
extends ReportShapeElement {

    public String url;


    public ReportWebPageShapeElement() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        if (!super.isEqualToNested(_that, _filter)) return false;
        final ReportWebPageShapeElement that = (ReportWebPageShapeElement)_that;
        // Two null urls count as a match; null against a value does not. isEqualTo applies the
        // same test without the filter.
        if (!(this.url == that.url || (this.url != null && that.url != null && this.url.equals(that.url)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        if (!super.isEqualTo(_that)) return false;
        final ReportWebPageShapeElement that = (ReportWebPageShapeElement)_that;
        if (!(this.url == that.url || (this.url != null && that.url != null && this.url.equals(that.url)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Chains onto the parent's hash h: a url u gives 31*h + u.hashCode(), and a null url gives
        // 31*h.
        int result = super.hashCode();
        result = 31*result + (url == null ? 0 : url.hashCode());
        return result;
    }

    @SuppressWarnings("unchecked")
    public ReportWebPageShapeElement(ReportWebPageShapeElement copyFrom, CopyMarker _marker) {
        // Copies the parent's shape state first; the url reference is then shared, since strings
        // are immutable.
        super(copyFrom, null);
    
        // copies:
        this.url = copyFrom.url;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportWebPageShapeElement copyFrom) {
        // Overwrites inherited fields in place through copyShapeFields, then the url.
        super.copyShapeFields(copyFrom);
    
        // copies:
        this.url = copyFrom.url;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportWebPageShapeElement(this, null);
    }
}
