/*
 * Holds the options for a starts-with filter, namely the prefix value, case sensitivity and a
 * search mode, and reports FilterTypes.STARTS_WITH as its type. Equality and hashing cover exactly
 * these three fields. Copying also hands the inherited FilterOptions state to the superclass
 * first.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.Bean;
import com.quarelia.bean.CopyMarker;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NestedFilter;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.LoadingMode;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "StartsWithFilterOptions", description = "Starts with")
public class StartsWithFilter extends FilterOptions {

    @ColumnSpec(label = "Value", required = true, visible = false)
    public String value;

    @ColumnSpec(label = "Case sensitive")
    public boolean caseSensitive = false;

    @ColumnSpec(label = "Search mode", output = WidgetType.INLINED, loading = LoadingMode.LIST)
    public SearchMode2 searchMode = SearchMode2.NORMAL;

    public StartsWithFilter() {
    }

    @Override
    public FilterType2 getFilterType() {
        return FilterTypes.STARTS_WITH;
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj, NestedFilter filterForNested) {
        // The cast assumes obj is a StartsWithFilter. Both overloads compare the same three
        // fields, and state inherited from FilterOptions is not compared here.
        StartsWithFilter other = (StartsWithFilter) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        if (searchMode != other.searchMode) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean beanEquals(Bean obj) {
        StartsWithFilter other = (StartsWithFilter) obj;
        if (value != other.value && (value == null || other.value == null || !value.equals(other.value))) {
            return false;
        }
        if (caseSensitive != other.caseSensitive) {
            return false;
        }
        if (searchMode != other.searchMode) {
            return false;
        }
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        // Booleans hash to 1231 or 1237 as in Boolean.hashCode. The enum contributes its ordinal
        // rather than its identity hash, so the result stays the same across runs.
        return ((1 * 31 + (value == null ? 0 : value.hashCode())) * 31 + (caseSensitive ? 1231 : 1237)) * 31
                + (searchMode == null ? 0 : searchMode.ordinal());
    }

    public StartsWithFilter(StartsWithFilter copyFrom, CopyMarker marker) {
        // The superclass copies the inherited state before the three local fields are copied by
        // value.
        super(copyFrom, null);
        value = copyFrom.value;
        caseSensitive = copyFrom.caseSensitive;
        searchMode = copyFrom.searchMode;
    }

    /**
     * Refreshes an existing instance from another, with the inherited fields copied first.
     */
    @MethodAnnotation
    protected void copyFieldsFrom(StartsWithFilter copyFrom) {
        super.copyFieldsFrom(copyFrom);
        value = copyFrom.value;
        caseSensitive = copyFrom.caseSensitive;
        searchMode = copyFrom.searchMode;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new StartsWithFilter(this, null);
    }
}
