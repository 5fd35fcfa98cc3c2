/*
 * Holds one free-text label string as a bean on top of StandardViewBase, with equality, hashing
 * and copying written out by hand. Both equality methods compare customText the same way, so the
 * filter policy plays no part here. The copy constructor and copyFieldsFrom let the base class
 * copy its state first and then take customText.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;

@TypeInfo("CustomGuidelineLabelValue")
public class CustomGuidelineLabelValue extends StandardViewBase {

    public String customText;
    
    public CustomGuidelineLabelValue() {
        super();
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqualFiltered(Bean obj, NullResultPolicy filterForNested) {
        CustomGuidelineLabelValue other = (CustomGuidelineLabelValue) obj;
        // Equal when both references are the same, which includes both null, or when both are
        // non-null and String.equals holds; one null and one non-null is unequal.
        if (customText != other.customText
                && (customText == null || other.customText == null || !customText.equals(other.customText))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean fieldsEqual(Bean obj) {
        CustomGuidelineLabelValue other = (CustomGuidelineLabelValue) obj;
        if (customText != other.customText
                && (customText == null || other.customText == null || !customText.equals(other.customText))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // A null text hashes to 31; otherwise the result is 31 plus the string's hash.
        return 1 * 31 + (customText == null ? 0 : customText.hashCode());
    }

    public CustomGuidelineLabelValue(CustomGuidelineLabelValue copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // String is immutable, so sharing the reference keeps the copy independent.
        customText = copyFrom.customText;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(CustomGuidelineLabelValue copyFrom) {
        super.copyFieldsFrom(copyFrom);
        customText = copyFrom.customText;
    }

    @Override
    @MethodAnnotation
    public Bean deepCopy() {
        return new CustomGuidelineLabelValue(this, null);
    }
}
