/*
 * Describes one aggregation over a dataset: the column named in field and the AggregateFunction2
 * applied to it. Equality, hashing and copying build on StatusBean by calling the superclass
 * version first and then adding these two fields. A field added to the class must therefore be
 * added to each of the five members that handle it: equalsNested, equalsBean, hashCode, the copy
 * constructor and copyFieldsFrom.
 */
package com.quarelia;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.FieldTagThree;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.restapi.ApiNameAnnotation;
import com.quarelia.bean.restapi.StatusBean;
import com.quarelia.datamodel.AggregateFunction2;

public class AggregateSpec
extends StatusBean
{
    @ApiNameAnnotation(value="The field to aggregate. "
    		+ "Must be the name of a column present in the referenced dataset's resolved schema. "
    		+ "If the dataset is the output of an upstream aggregation, its schema contains only the alias columns that aggregation produced — reference those aliases (or, better, switch the block to `kpi_first`). "
    		+ "Required for all functions except `record_count`; for `record_count` this must be null because it counts rows rather than aggregating a field.")
    public String field;

    @FieldTagThree
    @ApiNameAnnotation(value="The aggregation function to apply across all rows of the referenced dataset. "
    		+ "Use `record_count` to count rows (do not specify `field`). "
    		+ "Use `sum`, `mean`, `median`, `max`, or `min` to aggregate the specified `field` across all rows. "
    		+ "When the dataset is already a single row produced by an upstream aggregation, applying these functions here re-aggregates the already-aggregated result; use `kpi_first` instead to read the row's alias columns directly.")
    public AggregateFunction2 function;

    public AggregateSpec ()
    {
    }
    @MethodAnnotation
    @Override
    public boolean equalsNested (Bean obj, NullResultPolicy filterForNested) {
        // The superclass state is compared first, and obj is cast only after that check passes, so
        // an argument of another type that gets this far throws ClassCastException.
        if (!super.equalsNested(obj, filterForNested)) return false;
        final AggregateSpec other = (AggregateSpec)obj;
        // The same reference, including both null, passes and one null fails; otherwise
        // String.equals decides, so two distinct "revenue" strings match.
        if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field))) return false;
        // Enum constants are singletons, so an identity comparison is exact and also handles null.
        if (this.function != other.function) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public boolean equalsBean (Bean obj) {
        if (!super.equalsBean(obj)) return false;
        final AggregateSpec other = (AggregateSpec)obj;
        if (this.field != other.field && (this.field == null || other.field == null || !this.field.equals(other.field))) return false;
        if (this.function != other.function) return false;
        return true;
    }

    @MethodAnnotation
    @Override
    public int hashCode() {
        int hash = super.hashCode();

        hash = hash * 31 + (field == null ? 0 : field.hashCode());
        // Uses the ordinal rather than the enum's identity-based hashCode, so the hash stays
        // stable across JVM runs but changes if the AggregateFunction2 constants are reordered.
        hash = hash * 31 + (function == null ? 0 : function.ordinal());

        return hash;
    }

    public AggregateSpec (final AggregateSpec copyFrom, ArgumentHolder marker) {
        // The superclass copies its own state before the two fields here are assigned. Both fields
        // are a String and an enum constant, so sharing them with the source is harmless.
        super(copyFrom, null);
        this.field = copyFrom.field;
        this.function = copyFrom.function;
    }

    /**
     * Copies the fields of the given instance, including those of the superclass, into this one.
     */
    @MethodAnnotation
    protected void copyFieldsFrom (final AggregateSpec copyFrom)
    {
        super.copyFrom(copyFrom);
        this.field = copyFrom.field;
        this.function = copyFrom.function;
    }

    @MethodAnnotation
    @Override
    public com.quarelia.bean.Bean copy () {
        return new AggregateSpec(this, null);
    }
}
