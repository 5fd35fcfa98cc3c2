/*
 * Adds a url string to ReportShapeElement's shape state. It extends the parent's equality, hash
 * and copy logic with that one field; the class is marked deprecated.
 */
package com.quarelia;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "ReportImageShapeElement", group = "ProjectModel")
@Deprecated
public class ReportImageShapeElement
extends ReportShapeElement {

    public String url;


    public ReportImageShapeElement() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualToNested(Bean _that, NullResultPolicy _filter) {
        if (!super.isEqualToNested(_that, _filter)) return false;
        final ReportImageShapeElement that = (ReportImageShapeElement)_that;
        // Two null urls count as a match; null against a value does not.
        if (!(this.url == that.url || (this.url != null && that.url != null && this.url.equals(that.url)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean _that) {
        if (!super.isEqualTo(_that)) return false;
        final ReportImageShapeElement that = (ReportImageShapeElement)_that;
        if (!(this.url == that.url || (this.url != null && that.url != null && this.url.equals(that.url)))) return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Chains onto the parent's hash: with parent hash h, a url u gives 31*h + u.hashCode(),
        // and a null url gives 31*h.
        int result = super.hashCode();
        result = 31*result + (url == null ? 0 : url.hashCode());
        return result;
    }

    @SuppressWarnings("unchecked")
    public ReportImageShapeElement(ReportImageShapeElement copyFrom, CopyMarker _marker) {
        // Copies the parent's shape state first; the url string is then shared, which immutable
        // strings allow.
        super(copyFrom, null);
    
        // copies:
        this.url = copyFrom.url;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(ReportImageShapeElement copyFrom) {
        // Overwrites the inherited fields in place through the parent's copyShapeFields, then the
        // url.
        super.copyShapeFields(copyFrom);
    
        // copies:
        this.url = copyFrom.url;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ReportImageShapeElement(this, null);
    }
}
