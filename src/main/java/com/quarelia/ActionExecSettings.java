/*
 * Settings bean that pairs a nested settings object with two change counters and a field-order
 * flag, and gives them value semantics. Both isEqualTo overloads compare all four fields, hashCode
 * combines the same four, and copy and copyValuesFrom deep-copy the nested settings while copying
 * the primitives directly.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

public class ActionExecSettings extends Bean<ActionExecSettings> {
    /**
     * Compared by runtime class and contents, not by identity. It may be null.
     */
    public AbstractSettings<?> actionExecMetadata;

    public int recordChangeCount = 0;
    public int fieldChangeCount = 0;
    public boolean fieldOrderChanged;

    public ActionExecSettings() {
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo( final Bean obj, final NullResultPolicy filterForNested) {
        final ActionExecSettings other = (ActionExecSettings) obj;
        // Two null fields pass the reference check. The settings are unequal when exactly one side
        // is null, when the runtime classes differ, or when BeanUtils3.beansEqual rejects the
        // contents under the nested filter.
        if (this.actionExecMetadata != other.actionExecMetadata && (this.actionExecMetadata == null || other.actionExecMetadata == null || this.actionExecMetadata.getClass() != other.actionExecMetadata.getClass() || !BeanUtils3.beansEqual( this.actionExecMetadata, other.actionExecMetadata, filterForNested))) {
            return false;
        }
        if (this.recordChangeCount != other.recordChangeCount) {
            return false;
        }
        if (this.fieldChangeCount != other.fieldChangeCount) {
            return false;
        }
        if (this.fieldOrderChanged != other.fieldOrderChanged) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isEqualTo( final Bean obj) {
        final ActionExecSettings other = (ActionExecSettings) obj;
        // Same rules as the filtered overload, but the nested comparison calls the metadata's own
        // isEqualTo without a filter.
        if (this.actionExecMetadata != other.actionExecMetadata && (this.actionExecMetadata == null || other.actionExecMetadata == null || this.actionExecMetadata.getClass() != other.actionExecMetadata.getClass() || !this.actionExecMetadata.isEqualTo( other.actionExecMetadata))) {
            return false;
        }
        if (this.recordChangeCount != other.recordChangeCount) {
            return false;
        }
        if (this.fieldChangeCount != other.fieldChangeCount) {
            return false;
        }
        if (this.fieldOrderChanged != other.fieldOrderChanged) {
            return false;
        }
        return true;
    }

    /**
     * Uses the standard 31-multiplier hash, with 1231 or 1237 for the flag as Boolean.hashCode
     * does. For all defaults the result runs 1, then 31, 961 and 29791 after the null metadata and
     * the two zero counters, then 29791*31+1237 = 924758.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.actionExecMetadata == null) ? 0 : this.actionExecMetadata.hashCode());
        result = prime * result + this.recordChangeCount;
        result = prime * result + this.fieldChangeCount;
        result = prime * result + (this.fieldOrderChanged ? 1231 : 1237);
        return result;
    }

    public ActionExecSettings( final ActionExecSettings copyFrom, final ArgumentHolder marker) {
        // Copies the metadata through its copy method, so the two settings do not share that
        // nested object. The cast expects copy to return an AbstractSettings. marker is not read.
        this.actionExecMetadata =  copyFrom.actionExecMetadata == null ? null : (AbstractSettings<?>) copyFrom.actionExecMetadata.copy();
        this.recordChangeCount = copyFrom.recordChangeCount;
        this.fieldChangeCount = copyFrom.fieldChangeCount;
        this.fieldOrderChanged = copyFrom.fieldOrderChanged;
    }

    @MethodAnnotation
    protected void copyValuesFrom( final ActionExecSettings copyFrom) {
        this.actionExecMetadata =  copyFrom.actionExecMetadata == null ? null : (AbstractSettings<?>) copyFrom.actionExecMetadata.copy();
        this.recordChangeCount = copyFrom.recordChangeCount;
        this.fieldChangeCount = copyFrom.fieldChangeCount;
        this.fieldOrderChanged = copyFrom.fieldOrderChanged;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Passes null as marker because the copy constructor ignores it.
        return new ActionExecSettings( this, null); 
    }
}
