/*
 * Bean holding the names for a comparison, a left and a right name plus an output name, and a
 * showDiffs flag. Its equality, hash and copy methods cover all four fields. It holds only strings
 * and a boolean and needs no nested-bean handling, so the two isEqualTo overloads behave the same.
 */
package com.quarelia;

import com.quarelia.bean.Alias;
import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.Marker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;

@Marker
public class CompareSettings extends Bean {

    @Alias("currentName")
    public String leftName;

    @Alias("externalName")
    public String rightName;

    public String outputName;

    public boolean showDiffs= false;

    public CompareSettings() {
    }

    /**
     * filterForNested is not read because no field is a bean. Two strings match when both are null
     * or when String.equals holds.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo( final Bean obj, final NullResultPolicy filterForNested) {
        final CompareSettings other = (CompareSettings) obj;
        if (this.leftName != other.leftName && (this.leftName == null || other.leftName == null || !this.leftName.equals( other.leftName))) {
            return false;
        }
        if (this.rightName != other.rightName && (this.rightName == null || other.rightName == null || !this.rightName.equals( other.rightName))) {
            return false;
        }
        if (this.outputName != other.outputName && (this.outputName == null || other.outputName == null || !this.outputName.equals( other.outputName))) {
            return false;
        }
        if (this.showDiffs != other.showDiffs) {
            return false;
        }
        return true;
    }

    /**
     * Performs the same field checks as the filtered overload.
     */
    @Override
    @MethodAnnotation
    public boolean isEqualTo( final Bean obj) {
        final CompareSettings other = (CompareSettings) obj;
        if (this.leftName != other.leftName && (this.leftName == null || other.leftName == null || !this.leftName.equals( other.leftName))) {
            return false;
        }
        if (this.rightName != other.rightName && (this.rightName == null || other.rightName == null || !this.rightName.equals( other.rightName))) {
            return false;
        }
        if (this.outputName != other.outputName && (this.outputName == null || other.outputName == null || !this.outputName.equals( other.outputName))) {
            return false;
        }
        if (this.showDiffs != other.showDiffs) {
            return false;
        }
        return true;
    }

    /**
     * With all names null, the result runs 1, 31, 961, 29791, then ends at 924758 for showDiffs
     * false or at 924752 for true.
     */
    @Override
    @MethodAnnotation
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((this.leftName == null) ? 0 : this.leftName.hashCode());
        result = prime * result + ((this.rightName == null) ? 0 : this.rightName.hashCode());
        result = prime * result + ((this.outputName == null) ? 0 : this.outputName.hashCode());
        result = prime * result + (this.showDiffs ? 1231 : 1237);
        return result;
    }

    /**
     * Shares the string references with the source, which is enough because strings are immutable.
     * marker is not read.
     */
    public CompareSettings( final CompareSettings copyFrom, final ArgumentHolder marker) {
        this.leftName = copyFrom.leftName;
        this.rightName = copyFrom.rightName;
        this.outputName = copyFrom.outputName;
        this.showDiffs = copyFrom.showDiffs;
    }

    /**
     * Overwrites all four fields, after which this instance is equal to copyFrom by isEqualTo.
     */
    @MethodAnnotation
    protected void copyValuesFrom( final CompareSettings copyFrom) {
        this.leftName = copyFrom.leftName;
        this.rightName = copyFrom.rightName;
        this.outputName = copyFrom.outputName;
        this.showDiffs = copyFrom.showDiffs;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new CompareSettings( this, null);
    }
}
