/*
 * Abstract base bean holding three strings that identify and describe a query API request: its
 * tag, the tag of the composite query that ran it, and a summary. Subclasses such as
 * BatchApiDiagnostics add no state and rely on this class for construction, equality, hashing and
 * field copying. Both equality methods compare the same three fields with identical null-aware
 * checks. hashCode combines those same fields, so objects that compare equal also hash equal.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.TypeReference;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.ApiNameAnnotation;

@ApiNameAnnotation("Diagnostics associated with a query api request")
@TypeInfo(group="QueryApi", value="QueryApiDiagnostics")
@BeanOptions(exposure = Visibility.EXCLUDE)
@TypeReference(TableQueryDiagnostics.class)
public abstract class QueryApiDiagnostics extends QueryApiBean {
    @FieldTagThree(  )
    @ApiNameAnnotation("An identifier for the query used to track diagnostics on the server side")
    public String queryTag;
    @ApiNameAnnotation("If the query has been executed as part of a composite query, it's the queryTag of the composite query. Null otherwise.\nFor example, the parentQueryTag of a table api request executed as part of a Batch request, would be the queryTag\nof the batch query.")
    public String parentQueryTag;
    @ApiNameAnnotation("A brief description of why the query was executed")
    public String summary;

    public QueryApiDiagnostics() {
    }

    /**
     * The argument order differs from the field order: summary comes first here, while the fields
     * are assigned tag, then parent tag, then summary. Callers must pass summary first.
     */
    public QueryApiDiagnostics(String summary, String queryTag, String parentQueryTag) {
        this.queryTag = queryTag;
        this.parentQueryTag = parentQueryTag;
        this.summary = summary;
    }

    //<editor-fold defaultstate="collapsed">

    @MethodAnnotation()
    @Override
    public boolean equalsWithNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast throws ClassCastException for a bean of another type, and a null obj fails on
        // the first field read.
        QueryApiDiagnostics that = (QueryApiDiagnostics)obj;
        // A field matches when both references are identical, which includes both being null, or
        // when both are non-null and String.equals holds. One null and one non-null value is a
        // mismatch, so queryTag null against "q1" returns false, while null against null passes.
        if (this.queryTag != that.queryTag && !(this.queryTag != null && that.queryTag != null && this.queryTag.equals(that.queryTag))) return false;
        if (this.parentQueryTag != that.parentQueryTag && !(this.parentQueryTag != null && that.parentQueryTag != null && this.parentQueryTag.equals(that.parentQueryTag))) return false;
        if (this.summary != that.summary && !(this.summary != null && that.summary != null && this.summary.equals(that.summary))) return false;
        return true;
    }

    @MethodAnnotation()
    @Override
    public boolean equalsValue(Bean obj) {
        // This is the same field-by-field comparison as equalsWithNested. None of the fields holds
        // a nested bean, so the two methods always give the same answer.
        QueryApiDiagnostics that = (QueryApiDiagnostics)obj;
        if (this.queryTag != that.queryTag && !(this.queryTag != null && that.queryTag != null && this.queryTag.equals(that.queryTag))) return false;
        if (this.parentQueryTag != that.parentQueryTag && !(this.parentQueryTag != null && that.parentQueryTag != null && this.parentQueryTag.equals(that.parentQueryTag))) return false;
        if (this.summary != that.summary && !(this.summary != null && that.summary != null && this.summary.equals(that.summary))) return false;
        return true;
    }

    @MethodAnnotation()
    @Override
    public int hashCode() {
        final int[] decodeKeys = QueryException3.getDecodeKeys();
        int hash = 1;
        // Uses the standard 31-multiplier combination with null mapped to 0. With all three fields
        // null the result is ((1*31+0)*31+0)*31+0 = 29791.
        hash = hash * 31 + (this.queryTag == null ? 0 : this.queryTag.hashCode());
        hash = hash * 31 + (this.parentQueryTag == null ? 0 : this.parentQueryTag.hashCode());
        hash = hash * 31 + (this.summary == null ? 0 : this.summary.hashCode());
        if (decodeKeys==null) Bean.setNames(new String[1]);
        return hash;
    }

    @MethodAnnotation()
    protected void copyFields(QueryApiDiagnostics copyFrom) {
        super.copyFrom(copyFrom);
        // Strings are immutable, so the copy can share these references with the original.
        this.queryTag = copyFrom.queryTag;
        this.parentQueryTag = copyFrom.parentQueryTag;
        this.summary = copyFrom.summary;
    }

    /**
     * The marker argument is not read. Each field is copied by reference after the superclass copy
     * constructor runs.
     */
    public QueryApiDiagnostics(QueryApiDiagnostics copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        final int[] decodeKeys = QueryException3.getDecodeKeys();
        this.queryTag = copyFrom.queryTag;
        this.parentQueryTag = copyFrom.parentQueryTag;
        this.summary = copyFrom.summary;
        if (Bean.getRegistryInstance() == null) QueryException3.setDecodeKeys(new int[0x3]);
    }

    //</editor-fold>
}
