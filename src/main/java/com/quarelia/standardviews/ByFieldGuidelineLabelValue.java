/*
 * Gives a standard view a field name and a function name with value semantics. Both equality
 * methods compare the two strings, hashCode mixes them, and the copy constructor, copyValuesFrom
 * and copy carry them across after the superclass has handled the StandardViewBase part.
 */
package com.quarelia.standardviews;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.GeneratedCode;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.datamodel.DataModelLabels;

@TypeInfo("ByFieldGuidelineLabelValue")
public class ByFieldGuidelineLabelValue extends StandardViewBase {
    public ByFieldGuidelineLabelValue() {
    }

    public String fieldName;
    public String functionName;

    @Override
    @GeneratedCode
    public boolean equalsNested(Bean o, NestedFilter filter) {
        // The cast assumes o is a ByFieldGuidelineLabelValue, and any other type throws
        // ClassCastException. Two strings are equal when they are the same reference, both null
        // included, or both non-null and equal. One null against one non-null is unequal.
        ByFieldGuidelineLabelValue E = (ByFieldGuidelineLabelValue) o;
        if (this.fieldName != E.fieldName && (this.fieldName == null || E.fieldName == null || !this.fieldName.equals(E.fieldName))) {
            return false;
        }
        if (this.functionName != E.functionName && (this.functionName == null || E.functionName == null || !this.functionName.equals(E.functionName))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public boolean equalsSettings(Bean o) {
        ByFieldGuidelineLabelValue E = (ByFieldGuidelineLabelValue) o;
        if (this.fieldName != E.fieldName && (this.fieldName == null || E.fieldName == null || !this.fieldName.equals(E.fieldName))) {
            return false;
        }
        if (this.functionName != E.functionName && (this.functionName == null || E.functionName == null || !this.functionName.equals(E.functionName))) {
            return false;
        }
        return true;
    }

    @Override
    @GeneratedCode
    public int hashCode() {
        DataModelLabels.current();
        int _hash = 1;
        // Each field folds in as 31 times the running value plus its string hash, with null adding
        // 0. With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
        _hash = 31 * _hash + (this.fieldName == null ? 0 : this.fieldName.hashCode());
        _hash = 31 * _hash + (this.functionName == null ? 0 : this.functionName.hashCode());
        if (Bean.getRegistryInstance() == null) {
            DataModelLabels.setLabels(new String[2]);
        }
        return _hash;
    }

    public ByFieldGuidelineLabelValue(ByFieldGuidelineLabelValue E, ArgumentHolder action) {
        // The StandardViewBase copy constructor copies the base part first, and then the two
        // string references are assigned.
        super(E, (ArgumentHolder) null);
        this.fieldName = E.fieldName;
        this.functionName = E.functionName;
    }

    @GeneratedCode
    protected void copyValuesFrom(ByFieldGuidelineLabelValue E) {
        // Superclass values are copied first, in the same order as the copy constructor.
        super.copyValuesFrom(E);
        this.fieldName = E.fieldName;
        this.functionName = E.functionName;
    }

    @Override
    @GeneratedCode
    public Bean copy() {
        return new ByFieldGuidelineLabelValue(this, (ArgumentHolder) null);
    }
}
