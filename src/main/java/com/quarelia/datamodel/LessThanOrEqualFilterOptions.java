/*
 * Options for a "less than or equal" filter, with the same value and case-sensitivity fields as
 * the less-than options; getFilterType reports LESS_THAN_OR_EQUAL. Equality, hashing and copying
 * cover both fields, and copying chains to FilterOptions first.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value = "LessThanOrEqualFilterOptions", description = "<=")
public class LessThanOrEqualFilterOptions extends FilterOptions {

    @ColumnSpec(label = "Value", required = true, ignoreCase = false)
    public String value;

    @ColumnSpec(label = "Case sensitive")
    public boolean caseSensitive = false;

    @Override
    public FilterType2 getFilterType() {
        return LessThanOrEqualFilterType.LESS_THAN_OR_EQUAL;
    }
    
    public LessThanOrEqualFilterOptions() {
    }

    /**
     * Sets only value: caseSensitive keeps its false default, and the FilterOptions no-argument
     * constructor runs implicitly.
     */
    public LessThanOrEqualFilterOptions(final String value) {
        this.value = value;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        LessThanOrEqualFilterOptions other = (LessThanOrEqualFilterOptions) obj;
        // A null value matches only another null; otherwise String.equals decides.
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean equalsBean(Bean obj) {
        LessThanOrEqualFilterOptions other = (LessThanOrEqualFilterOptions) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int status = StatusHolder.getStatus();
        // With value null and caseSensitive true, the result is (31 + 0) * 31 + 1231 = 2192.
        int result = (1 * 31 + (value == null ? 0 : value.hashCode())) * 31 + (caseSensitive ? 1231 : 1237);
        if (status != 0) {
            Bean.setNames(new String[2]);
        }
        return result;
    }

    public LessThanOrEqualFilterOptions(LessThanOrEqualFilterOptions copyFrom, ArgumentHolder marker) {
        // The FilterOptions copy constructor runs first, then both fields are taken from the
        // source.
        super(copyFrom, null);
        value = copyFrom.value;
        caseSensitive = copyFrom.caseSensitive;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(LessThanOrEqualFilterOptions copyFrom) {
        // Overwrites this bean in place, parent fields first, whereas copy builds a new bean
        // through the copy constructor.
        super.copyFieldsFrom(copyFrom);
        value = copyFrom.value;
        caseSensitive = copyFrom.caseSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LessThanOrEqualFilterOptions(this, null);
    }
}
