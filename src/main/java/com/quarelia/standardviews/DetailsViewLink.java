/*
 * Holds two boolean flags, showAsLink and showAsButton, and gives the bean framework value copies,
 * field-by-field equality and a matching hash. The copy constructor, copyValuesFrom and copy()
 * carry the same two booleans. Both equality methods compare exactly those two, so equal beans
 * always hash alike.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("DetailsViewLink")
public class DetailsViewLink extends Bean<DetailsViewLink> {
    public boolean showAsLink;
    public boolean showAsButton;

    /**
     * A new instance starts with showAsLink on and showAsButton off.
     */
    public DetailsViewLink() {
        this.showAsLink = true;
        this.showAsButton = false;
    }

    public DetailsViewLink(DetailsViewLink copyFrom, ArgumentHolder marker) {
        this.showAsLink = copyFrom.showAsLink;
        this.showAsButton = copyFrom.showAsButton;
    }

    @MethodAnnotation
    protected void copyValuesFrom(DetailsViewLink copyFrom) {
        this.showAsLink = copyFrom.showAsLink;
        this.showAsButton = copyFrom.showAsButton;
    }

    @Override
    @MethodAnnotation
    public DetailsViewLink copy() {
        return new DetailsViewLink(this, null);
    }

    /**
     * The cast throws ClassCastException for any other bean type. filterForNested plays no part,
     * because there are no nested beans to filter.
     */
    @Override
    @MethodAnnotation
    public boolean equalsNested(Bean other, NullResultPolicy filterForNested) {
        DetailsViewLink o = (DetailsViewLink)other;
        if (this.showAsLink != o.showAsLink) {
            return false;
        }
        if (this.showAsButton != o.showAsButton) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValue(Bean other) {
        DetailsViewLink o = (DetailsViewLink)other;
        if (this.showAsLink != o.showAsLink) {
            return false;
        }
        if (this.showAsButton != o.showAsButton) {
            return false;
        }
        return true;
    }

    /**
     * Uses the Boolean.hashCode constants 1231 and 1237. The defaults true, false give
     * 31*1+1231=1262, then 31*1262+1237=40359.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (this.showAsLink ? 1231 : 1237);
        return 31 * result + (this.showAsButton ? 1231 : 1237);
    }
}
