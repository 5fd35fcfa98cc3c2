/*
 * Options for a "less than" filter holding a comparison value and a case-sensitivity flag.
 * getFilterType reports LESS_THAN, and equality, hashing and copying cover both fields. Equality
 * does not call the FilterOptions version, while copying chains to the FilterOptions copy
 * constructor and copyFieldsFrom.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value = "LessThanFilterOptions", description = "<")
public class LessThanFilterOptions extends FilterOptions {

    @ColumnSpec(label = "Value", required = true, ignoreCase = false)
    public String value;

    @ColumnSpec(label = "Case sensitive")
    public boolean caseSensitive = false;

    public LessThanFilterOptions() {
    }

    @Override
    public FilterType2 getFilterType() {
        return LessThanFilterType.LESS_THAN;
    }

    @Override
    @MethodAnnotation
    public boolean equalsFiltered(Bean obj, NullResultPolicy filterForNested) {
        LessThanFilterOptions other = (LessThanFilterOptions) obj;
        // Values match when both are null or are equal strings; a null and a non-null value never
        // match.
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
        LessThanFilterOptions other = (LessThanFilterOptions) obj;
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
        String[] names = NamesHolder.getNames();
        // With value null and caseSensitive false, the result is (31 + 0) * 31 + 1237 = 2198; the
        // FilterOptions hash is not folded in.
        int result = (1 * 31 + (value == null ? 0 : value.hashCode())) * 31 + (caseSensitive ? 1231 : 1237);
        if (names == null) {
            Bean.setNames(new String[4]);
        }
        return result;
    }

    public LessThanFilterOptions(LessThanFilterOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
        // Strings are immutable, so the copy can share the source's value reference.
        value = copyFrom.value;
        caseSensitive = copyFrom.caseSensitive;
    }

    @MethodAnnotation
    protected void copyFieldsFrom(LessThanFilterOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
        value = copyFrom.value;
        caseSensitive = copyFrom.caseSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new LessThanFilterOptions(this, null);
    }
}
