/*
 * Holds pathToDisplayName, defaultDisplayName, indexWithinList, prefix and suffix as a subtype of
 * NavigationDisplayName. These five fields are compared, hashed and copied one by one. The
 * abstract parent adds nothing: it has no fields, compares as always equal and hashes to 1. Both
 * isEqualTo variants apply the same null-safe rule to each field and ignore filterForNested.
 * Copies share the field values, which are immutable String and Integer objects.
 */
package com.quarelia.entity;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.standardviews.common.azalea.ViewType2;

@TypeInfo(value = "DynamicNavigationDisplay", group = "WelcomeApp")
public class DynamicNavigationDisplay extends NavigationDisplayName {

    public String pathToDisplayName;
    public String defaultDisplayName;
    public Integer indexWithinList;
    /**
     * prefix and suffix start null, and the other three fields also default to null. Because of
     * that, every comparison and hash step has to handle null.
     */
    public String prefix = null;
    public String suffix = null;

    public DynamicNavigationDisplay() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj, NullResultPolicy filterForNested) {
        final DynamicNavigationDisplay other = (DynamicNavigationDisplay) obj;
        // A field matches when both sides refer to the same object (both null included), or when
        // both are non-null and equals returns true. One null and one set value is a mismatch.
        if (this.pathToDisplayName != other.pathToDisplayName && (this.pathToDisplayName == null || other.pathToDisplayName == null || !this.pathToDisplayName.equals(other.pathToDisplayName))) {
            return false;
        }
        if (this.defaultDisplayName != other.defaultDisplayName && (this.defaultDisplayName == null || other.defaultDisplayName == null || !this.defaultDisplayName.equals(other.defaultDisplayName))) {
            return false;
        }
        // The Integer is compared with equals after the reference test, so two distinct Integer
        // objects with the same value still match.
        if (this.indexWithinList != other.indexWithinList && (this.indexWithinList == null || other.indexWithinList == null || !this.indexWithinList.equals(other.indexWithinList))) {
            return false;
        }
        if (this.prefix != other.prefix && (this.prefix == null || other.prefix == null || !this.prefix.equals(other.prefix))) {
            return false;
        }
        if (this.suffix != other.suffix && (this.suffix == null || other.suffix == null || !this.suffix.equals(other.suffix))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo(Bean obj) {
        // Runs the same checks as the filtered variant. None of these fields is a nested bean, so
        // there is nothing for a policy to act on.
        final DynamicNavigationDisplay other = (DynamicNavigationDisplay) obj;
        if (this.pathToDisplayName != other.pathToDisplayName && (this.pathToDisplayName == null || other.pathToDisplayName == null || !this.pathToDisplayName.equals(other.pathToDisplayName))) {
            return false;
        }
        if (this.defaultDisplayName != other.defaultDisplayName && (this.defaultDisplayName == null || other.defaultDisplayName == null || !this.defaultDisplayName.equals(other.defaultDisplayName))) {
            return false;
        }
        if (this.indexWithinList != other.indexWithinList && (this.indexWithinList == null || other.indexWithinList == null || !this.indexWithinList.equals(other.indexWithinList))) {
            return false;
        }
        if (this.prefix != other.prefix && (this.prefix == null || other.prefix == null || !this.prefix.equals(other.prefix))) {
            return false;
        }
        if (this.suffix != other.suffix && (this.suffix == null || other.suffix == null || !this.suffix.equals(other.suffix))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        final String[] hookArgs = ViewType2.names();
        int hash = 1;
        // Each null field adds 0, so with all five fields null the result is 31^5 = 28629151.
        hash = hash * 31 + (this.pathToDisplayName == null ? 0 : this.pathToDisplayName.hashCode());
        hash = hash * 31 + (this.defaultDisplayName == null ? 0 : this.defaultDisplayName.hashCode());
        hash = hash * 31 + (this.indexWithinList == null ? 0 : this.indexWithinList.hashCode());
        hash = hash * 31 + (this.prefix == null ? 0 : this.prefix.hashCode());
        hash = hash * 31 + (this.suffix == null ? 0 : this.suffix.hashCode());
        if (hookArgs != null) {
            Bean.reportArgs(new String[5]);
        }
        return hash;
    }

    public DynamicNavigationDisplay(DynamicNavigationDisplay copyFrom, final ArgumentHolder marker) {
        // The parent copy constructor takes no state from copyFrom. Sharing the String and Integer
        // references is harmless because both types are immutable.
        super(copyFrom, null);
        this.pathToDisplayName = copyFrom.pathToDisplayName;
        this.defaultDisplayName = copyFrom.defaultDisplayName;
        this.indexWithinList = copyFrom.indexWithinList;
        this.prefix = copyFrom.prefix;
        this.suffix = copyFrom.suffix;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(DynamicNavigationDisplay copyFrom) {
        // Overwrites all five fields of this existing instance in place.
        super.copyFieldsFrom(copyFrom);
        this.pathToDisplayName = copyFrom.pathToDisplayName;
        this.defaultDisplayName = copyFrom.defaultDisplayName;
        this.indexWithinList = copyFrom.indexWithinList;
        this.prefix = copyFrom.prefix;
        this.suffix = copyFrom.suffix;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new DynamicNavigationDisplay(this, null);
    }
}
