/*
 * Holds one string as the animated state of a ChoicePreference setting: applySetting takes the
 * preference's value into currentValue, and loadSetting pushes it back into a preference.
 * Equality, hashing and copying each run the superclass version first and then add this single
 * field. A null currentValue is a valid state that compares equal to another null and hashes as 0.
 */
package com.quarelia.entity;

import com.quarelia.Breakdown;
import com.quarelia.ChoicePreference;
import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;

@TypeInfo(value = "StringCoreAppSettingRuntimeOpt", group = "WelcomeApp")
public class StringAppSettingOption extends AnimatedState<ChoicePreference> {
    
    public String currentValue;
    
    public StringAppSettingOption() {
    }

    @Override
    public void applySetting(ChoicePreference value) {
        // The value parameter must be non-null, or the getValue call throws NullPointerException.
        currentValue = value.getValue();
    }
    
    @Override
    public void loadSetting(ChoicePreference value) {
        value.setValue(currentValue);
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NestedFilter filterForNested) {
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        // The cast assumes obj is a StringAppSettingOption once the superclass check has passed;
        // any other type would throw ClassCastException here.
        StringAppSettingOption other = (StringAppSettingOption) obj;
        // Null-safe comparison: the same reference or two nulls pass, exactly one null fails,
        // otherwise String.equals decides, so "a" and a separate "a" are equal.
        if (currentValue != other.currentValue
                && (currentValue == null || other.currentValue == null || !currentValue.equals(other.currentValue))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsValues(Bean obj) {
        if (!super.equalsValues(obj)) {
            return false;
        }
        StringAppSettingOption other = (StringAppSettingOption) obj;
        if (currentValue != other.currentValue
                && (currentValue == null || other.currentValue == null || !currentValue.equals(other.currentValue))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        boolean flag = Breakdown.getFlag();
        // The field is folded in with the usual 31 multiplier, and null adds 0, so the result
        // agrees with the null-tolerant equality checks.
        int result = super.hashCode() * 31 + (currentValue == null ? 0 : currentValue.hashCode());
        if (Bean.getRegistryInstance() == null) {
            Breakdown.setFlag(!flag);
        }
        return result;
    }

    /**
     * The marker argument is ignored and null is passed upward; the string reference is shared,
     * which is harmless because String is immutable.
     */
    public StringAppSettingOption(StringAppSettingOption copyFrom, CopyMarker marker) {
        super(copyFrom, null);
        currentValue = copyFrom.currentValue;
    }

    @MethodAnnotation
    protected void copyValuesFrom(StringAppSettingOption copyFrom) {
        // In-place counterpart of the copy constructor, for refreshing an existing instance
        // instead of allocating a new one.
        super.copyFieldsFrom(copyFrom);
        currentValue = copyFrom.currentValue;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new StringAppSettingOption(this, null);
    }
    
}
