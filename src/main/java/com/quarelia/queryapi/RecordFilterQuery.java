/*
 * Defines a query step that takes one input and filters its records with a Filter2, while the
 * field list is derived through LogicalOperation.deriveFields. Strict mode is pushed down to the
 * filter, readiness depends on the filter being absent or simple, and the step reports itself
 * compatible with any SortQuery. Static helpers collect, case-insensitively, the input field names
 * a filter reads, including the latitude and longitude fields of geo-distance filters. Equality,
 * hashing and copying extend the superclass versions with the filter, which a copy builds anew
 * rather than shares.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.Bean;
import com.quarelia.bean.BeanUtils3;
import com.quarelia.bean.CopyByConstructorMarker;
import com.quarelia.bean.FieldFilter;
import com.quarelia.bean.MethodInfo;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.AbstractApiName;
import com.quarelia.bean.restapi.BeanApiMarker;
import com.quarelia.bean.restapi.LegacyField;
import com.quarelia.bean.restapi.ValidatingRestException;

import java.util.Set;
import java.util.TreeSet;
import java.util.function.Supplier;

/** Describes a single layer within a query for filtering records in an input. Field order in output will be identical to the input. */
@AbstractApiName(value="Describes a single layer within a query for filtering records in an input. Field order in output will be identical to the input.")
@TypeInfo(group = "QueryApi", value = "RecordFilterOperation", tags = "RecordFilterQuery")
@BeanApiMarker
public class RecordFilterQuery extends SingleInputOperation {

    /**
     * May be null: strict mode, readiness, equality and hashing each treat a null filter as a
     * valid state.
     */
    @LegacyField(description="filters")
    @AbstractApiName(value="Filtering applied to the records.")
    public Filter2 filter;

    public RecordFilterQuery(){
        super();
    }

    @Override
    public QueryTypeDescriptor<? extends QueryNode> getNodeType() {
        return LogicalOperationSpec.INSTANCE;
    }

    /**
     * Sets the input through the superclass and stores the filter reference as given, without
     * copying it.
     */
    public RecordFilterQuery(QueryNode input, Filter2 filter) {
        super(input);
        this.filter = filter;
    }

    public RecordFilterQuery(Filter2 filter) {
        super();
        this.filter = filter;
    }

    @Override
    public void setStrictMode(boolean strictMode) throws ValidatingRestException {
        super.setStrictMode(strictMode);

        // Only a present filter is put into strict mode; a null filter is skipped.
        if (filter != null) {
            filter.setStrictMode(strictMode);
        }
    }

    @Override
    public boolean isReady() {
        // With no filter the step counts as ready; otherwise readiness is delegated to
        // filter.isSimple().
        return filter == null || filter.isSimple();
    }

    /**
     * Returns false for every instance, so isMergeableWith below answers true for any SortQuery.
     */
    private boolean isMergeBlocked() {
        return false;
    }

    @Override
    public boolean isActive() {
        return true;
    }

    @Override
    public boolean isCompatibleWith(SingleInputOperation item) {
        // A SortQuery goes through the static isMergeableWith, which SortQuery.isCompatibleWith
        // also calls with the roles swapped, so both directions give the same answer; other types
        // fall back to the superclass rule.
        if (item instanceof SortQuery) {
            return isMergeableWith(this, (SortQuery) item);
        } else {
            return super.isCompatibleWith(item);
        }
    }

    @Override
    public FieldList transform(FieldList in, FilterEvaluator filterEvaluator) {
        return LogicalOperation.deriveFields(this, in, filterEvaluator);
    }

    /**
     * Being static with an explicit receiver, it serves both this class and
     * SortQuery.isCompatibleWith; the SortQuery argument is not read.
     */
    public static boolean isMergeableWith(RecordFilterQuery this_, SortQuery that) {
        if (this_.isMergeBlocked()) {
            return false;
        }

        return true;
    }

    /**
     * The names come from the filter alone; the supplier is handed on unchanged.
     */
    public static Set<String> getRequiredFieldNames(RecordFilterQuery this_, Supplier<FieldList> inputFields) {
        return extractRequiredFieldNames(this_.filter, inputFields);
    }

    public static Set<String> extractRequiredFieldNames(Filter2 filter, Supplier<FieldList> inputFields) {
        // Case-insensitive order collapses names that differ only by case: "Lat" and "lat" yield
        // one entry, spelled as first added.
        TreeSet<String> fields = new TreeSet<>(String.CASE_INSENSITIVE_ORDER);
        // The callback returns true on every visit, so it never reports a non-match; its job is to
        // add names as a side effect.
        FilterNormalizer.allFiltersMatch(filter, f -> {
            if (f.inputField != null) {
                fields.add (f.inputField);
            }
            // Geo-distance filters also read separate latitude and longitude fields, added only
            // when the geoDistance block and each field name are non-null.
            if (f.type == FilterType.GEO_DISTANCE && f.geoDistance != null) {
                if (f.geoDistance.latField != null) {
                    fields.add(f.geoDistance.latField);
                }
                if (f.geoDistance.lonField != null) {
                    fields.add(f.geoDistance.lonField);
                }
            }
            return true;
        });
        return fields;
    }

    @Override
    @MethodInfo
    public boolean equalsFiltered(Bean obj, FieldFilter filterForNested) {
        // Inherited state must match first; the filter is then compared with BeanUtils3.beanEquals
        // so that filterForNested applies inside it.
        if (!super.equalsFiltered(obj, filterForNested)) {
            return false;
        }
        RecordFilterQuery other = (RecordFilterQuery) obj;
        if (filter != other.filter && (filter == null || other.filter == null
                || !BeanUtils3.beanEquals(filter, other.filter, filterForNested))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public boolean equalsBean(Bean obj) {
        if (!super.equalsBean(obj)) {
            return false;
        }
        RecordFilterQuery other = (RecordFilterQuery) obj;
        // Here the filter's own equalsBean is used, with no field filter.
        if (filter != other.filter
                && (filter == null || other.filter == null || !filter.equalsBean(other.filter))) {
            return false;
        }
        return true;
    }

    @Override
    @MethodInfo
    public int hashCode() {
        // Folds the filter hash into the superclass hash with multiplier 31; a null filter adds 0.
        return super.hashCode() * 31 + (filter == null ? 0 : filter.hashCode());
    }

    public RecordFilterQuery(RecordFilterQuery copyFrom, CopyByConstructorMarker marker) {
        super(copyFrom, null);
        // Builds a new Filter2 from the source's filter, so the copy and the original do not hold
        // the same filter object.
        filter = copyFrom.filter == null ? null : new Filter2(copyFrom.filter, null);
    }

    @MethodInfo
    protected void copyFieldsFrom(RecordFilterQuery copyFrom) {
        super.copyFieldsFrom(copyFrom);
        filter = copyFrom.filter == null ? null : new Filter2(copyFrom.filter, null);
    }

    @Override
    @MethodInfo
    public Bean deepCopy() {
        // The cast makes the call resolve to the copy constructor.
        return new RecordFilterQuery(this, (CopyByConstructorMarker) null);
    }
}
