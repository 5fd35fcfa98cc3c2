/*
 * Bundles a named output's confidence level, record count, schema list and sample rows, and gives
 * them bean matching, hashing and copying. Scalar fields use null-aware equals and the enum is
 * compared by reference. The two lists go through BeanUtils3.getField after a runtime class check,
 * and matchesNested passes filterForNested to those list comparisons. The copy constructor and
 * copyFields route fields and sample through ListCopier.copy and assign the immutable scalars
 * directly.
 */
package com.quarelia;

import java.util.ArrayList;
import java.util.LinkedHashMap;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanOptions;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.FieldMarker6;
import com.quarelia.bean.FieldMarkerF;
import com.quarelia.bean.ListCopier;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.Visibility;
import com.quarelia.bean.restapi.AbstractEmptyBean;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.RestFieldOptions;

/** A preview of a block output: its schema, record count and a few sample rows. */
@BeanOptions(naming=Visibility.INCLUDE, deserialization=Visibility.EXCLUDE, serialization=Visibility.EXCLUDE)
public class OutputPreview extends AbstractEmptyBean {

    public OutputPreview() { }

    /**
     * The output's name; it is compared and hashed first.
     */
    public String outputName;

    public @ApiNameAnnotation("How much of this output's data is on hand, which governs what you may conclude from it. `execute`: full execution data - schema and row count accurate. `sample`: the execution data has since been degraded to a retained sample - schema is correct and the row count is the true total captured at execution. `preview`: preview-quality - the schema may be partial and the row count is omitted because it cannot be trusted. `none`: no readable data on this output. Execute the block if you have not; if you just did, then the block produced none - the execute is not the missing step. Counts and CONTENTS are not equally trustworthy: whatever the level, any rows you can see here are a truncation (see `sample`), so never conclude anything about the data as a whole from them.") DataConfidence dataConfidence;

    /**
     * Boxed so that it can be absent; a null count matches only another null.
     */
    public @FieldMarker6 Long recordCount;

    /**
     * Schema entries, compared through BeanUtils3.getField once both lists are known to share a
     * runtime class.
     */
    public @FieldMarkerF ArrayList<NameTypePair> fields;

    public @ApiNameAnnotation("A few rows, for seeing the SHAPE of the data - field names, value formats, obvious mis-parses. Always a truncation, at every `dataConfidence` level, and not a random one: do not generalise from it to the output as a whole. In particular, a column that is empty in these rows is not evidence that it is empty in the data - that inference has deleted a populated column from a 316,834-row table.") @RestFieldOptions(value = {java.lang.String.class, java.lang.Number.class, java.util.Date.class}) ArrayList<LinkedHashMap<String, Object>> sample;

    @Override @MethodAnnotation
    public boolean matchesNested(Bean obj, NullResultPolicy filterForNested) {
        // The cast is unchecked, so obj must be an OutputPreview or a subclass.
        var that = (OutputPreview)obj;
        if (this.outputName != that.outputName && (this.outputName == null || that.outputName == null || !this.outputName.equals(that.outputName))) return false;
        // Enum constants are singletons, so comparing references is exact, and a null
        // dataConfidence matches only null.
        if (this.dataConfidence != that.dataConfidence) return false;
        if (this.recordCount != that.recordCount && (this.recordCount == null || that.recordCount == null || !this.recordCount.equals(that.recordCount))) return false;
        // fields and sample each fail when exactly one side is null or the list classes differ.
        // Otherwise BeanUtils3.getField decides, with filterForNested.
        if (this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass() || !BeanUtils3.getField(this.fields, that.fields, filterForNested))) return false;
        if (this.sample != that.sample && (this.sample == null || that.sample == null || this.sample.getClass() != that.sample.getClass() || !BeanUtils3.getField(this.sample, that.sample, filterForNested))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public boolean matches(Bean obj) {
        var that = (OutputPreview)obj;
        if (this.outputName != that.outputName && (this.outputName == null || that.outputName == null || !this.outputName.equals(that.outputName))) return false;
        if (this.dataConfidence != that.dataConfidence) return false;
        if (this.recordCount != that.recordCount && (this.recordCount == null || that.recordCount == null || !this.recordCount.equals(that.recordCount))) return false;
        // These are the same list tests as in matchesNested, minus the filter argument.
        if (this.fields != that.fields && (this.fields == null || that.fields == null || this.fields.getClass() != that.fields.getClass() || !BeanUtils3.getField(this.fields, that.fields))) return false;
        if (this.sample != that.sample && (this.sample == null || that.sample == null || this.sample.getClass() != that.sample.getClass() || !BeanUtils3.getField(this.sample, that.sample))) return false;
        return true;
    }

    @Override @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = 31 * result + (outputName == null ? 0 : outputName.hashCode());
        // ordinal() is used instead of the enum's identity-based hashCode, so a given constant
        // hashes the same on every run. A null and the first constant both add 0; matches still
        // tells them apart.
        result = 31 * result + (dataConfidence == null ? 0 : dataConfidence.ordinal());
        result = 31 * result + (recordCount == null ? 0 : recordCount.hashCode());
        result = 31 * result + (fields == null ? 0 : fields.hashCode());
        result = 31 * result + (sample == null ? 0 : sample.hashCode());
        return result;
    }

    public OutputPreview(OutputPreview copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        outputName = copyFrom.outputName;
        dataConfidence = copyFrom.dataConfidence;
        recordCount = copyFrom.recordCount;
        // Null lists stay null, and non-null ones are replaced by what ListCopier.copy returns.
        // The enum and the boxed count are shared as they are.
        fields = (copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields));
        sample = (copyFrom.sample == null ? null : ListCopier.copy(copyFrom.sample));
    }

    @MethodAnnotation
    protected void copyFields(OutputPreview copyFrom) {
        // Base-class assignment runs before the five fields, in the same order as the copy
        // constructor.
        super.assignFrom(copyFrom);
        outputName = copyFrom.outputName;
        dataConfidence = copyFrom.dataConfidence;
        recordCount = copyFrom.recordCount;
        fields = (copyFrom.fields == null ? null : ListCopier.copy(copyFrom.fields));
        sample = (copyFrom.sample == null ? null : ListCopier.copy(copyFrom.sample));
    }

    @Override @MethodAnnotation
    public Bean copy() {
        // Delegates to the copy constructor.
        return new OutputPreview(this, null);
    }
}
