/*
 * Settings for an ends-with text filter: the text to match, a case-sensitivity flag and a
 * SearchMode2. It reports StringValueDescriptor as its filter type. A new object is
 * case-insensitive, uses NORMAL mode and has a null value. The copy constructor and copyFields
 * chain to FilterOptions before copying the three local fields. The equality methods and hashCode
 * read only those three.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;
import com.quarelia.bean.restapi.DisplayMode;
import com.quarelia.bean.restapi.WidgetType;

@TypeInfo(group = "DataManagerApi", value = "EndsWithFilterOptions", description = "Ends with")
public class ListSearchParams extends FilterOptions {
    
    @Override
    public FilterType2 getFilterType() {
        // The same singleton descriptor is returned for every instance.
        return StringValueDescriptor.INSTANCE;
    }

    /**
     * Marked non-nullable in the metadata, yet it starts null.
     */
    @ColumnSpec(label = "Value", filterable = true, nullable = false)
    public String value;

    @ColumnSpec(label = "Case sensitive")
    public boolean caseSensitive;

    @ColumnSpec(label = "Search mode", widget = WidgetType.INLINED, displayMode = DisplayMode.LIST)
    public SearchMode2 searchMode;

    public ListSearchParams() {
        this.caseSensitive = false;
        this.searchMode = SearchMode2.NORMAL;
    }

    public ListSearchParams(ListSearchParams bean, ArgumentHolder argumentHolder) {
        // FilterOptions state is copied first. argumentHolder is not read.
        super(bean, null);
        this.value = bean.value;
        this.caseSensitive = bean.caseSensitive;
        this.searchMode = bean.searchMode;
    }

    @MethodAnnotation
    protected void copyFields(@SuppressWarnings("hiding") ListSearchParams bean) {
        super.copyFields(bean);
        this.value = bean.value;
        this.caseSensitive = bean.caseSensitive;
        this.searchMode = bean.searchMode;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new ListSearchParams(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        final ListSearchParams that = (ListSearchParams) obj;
        // Value equality for Strings, where null matches only null. The boolean and enum are
        // compared directly.
        if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value)))
            return false;
        if (this.caseSensitive != that.caseSensitive)
            return false;
        if (this.searchMode != that.searchMode)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        final ListSearchParams that = (ListSearchParams) objectCacheForNestedEquals;
        if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value)))
            return false;
        if (this.caseSensitive != that.caseSensitive)
            return false;
        if (this.searchMode != that.searchMode)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int result = 1;
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        result = result * 31 + (this.caseSensitive ? 1231 : 1237);
        // With value null, case-insensitive and a searchMode ordinal of 0, the result is
        // ((1*31+0)*31+1237)*31+0 = 68138.
        result = result * 31 + (this.searchMode == null ? 0 : this.searchMode.ordinal());
        return result;
    }

}
