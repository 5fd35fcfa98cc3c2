/*
 * Holds a record count and a field count for a table and gives them bean matching, hashing and
 * copying. Both counts are boxed, so either may be absent. Both match methods apply the same
 * null-aware equals check, so filterForNested does not change the result.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;

/** The record count and field count of a table output. */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class TableStats extends AbstractEmptyBean {

    public TableStats() { }

    /** The number of records. */
    public @FieldMarker6 Long recordCount;

    /** The number of fields. */
    public @FieldMarker6 Integer fieldCount;

    @Override @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        var that = (TableStats)obj;
        // != on boxed values compares identity, so equals decides once the references differ;
        // exactly one null side fails.
        if (this.recordCount != that.recordCount && (this.recordCount == null || that.recordCount == null || !this.recordCount.equals(that.recordCount))) return false;
        if (this.fieldCount != that.fieldCount && (this.fieldCount == null || that.fieldCount == null || !this.fieldCount.equals(that.fieldCount))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public boolean matches(Bean obj) {
        var that = (TableStats)obj;
        if (this.recordCount != that.recordCount && (this.recordCount == null || that.recordCount == null || !this.recordCount.equals(that.recordCount))) return false;
        if (this.fieldCount != that.fieldCount && (this.fieldCount == null || that.fieldCount == null || !this.fieldCount.equals(that.fieldCount))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public int hashCode() {
        int result = 1;
        // Nulls add 0. For example, recordCount 10 and fieldCount null give (31 +
        // Long.hashCode(10)) * 31 = (31 + 10) * 31 = 1271.
        result = 31 * result + (recordCount == null ? 0 : recordCount.hashCode());
        result = 31 * result + (fieldCount == null ? 0 : fieldCount.hashCode());
        return result;
    }

    public TableStats(TableStats copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // The boxed counts are immutable, so sharing their references is enough.
        recordCount = copyFrom.recordCount;
        fieldCount = copyFrom.fieldCount;
    }

    @MethodAnnotation
    protected void copyFields(TableStats copyFrom) {
        // Base fields are assigned through assignFrom before the two counts.
        super.assignFrom(copyFrom);
        recordCount = copyFrom.recordCount;
        fieldCount = copyFrom.fieldCount;
    }

    @Override @MethodAnnotation
    public Bean copy() {
        // Returns a new TableStats built by the copy constructor.
        return new TableStats(this, null);
    }
}
