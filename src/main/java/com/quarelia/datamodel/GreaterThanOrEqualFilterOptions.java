/*
 * Settings for a greater-than-or-equal filter: a comparison value string plus a case-sensitivity
 * flag. It reports ComparisonDescriptor as its filter type. Case-insensitive is the default, and
 * value starts null unless the one-argument constructor sets it. The copy constructor and
 * copyFields chain to FilterOptions, while isSameAs, isSameAsNested and hashCode read only value
 * and caseSensitive.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.NullResultPolicy;
import com.quarelia.bean.TypeInfo;
import com.quarelia.bean.restapi.ColumnSpec;

@TypeInfo(group = "DataManagerApi", value = "GreaterThanOrEqualFilterOptions", description = ">=")
public class GreaterThanOrEqualFilterOptions extends FilterOptions {

    /**
     * The metadata marks this non-nullable, yet the no-argument constructor leaves it null.
     */
    @ColumnSpec(label = "Value", filterable = true, nullable = false)
    public String value;

    @ColumnSpec(label = "Case sensitive")
    public boolean caseSensitive;

    public GreaterThanOrEqualFilterOptions() {
        this.caseSensitive = false;
    }

    /**
     * Accepts any String, including null, without checking it.
     */
    public GreaterThanOrEqualFilterOptions(String value) {
        this.caseSensitive = false;
        this.value = value;
    }

    @Override
    public FilterType2 getFilterType() {
        return ComparisonDescriptor.INSTANCE;
    }

    public GreaterThanOrEqualFilterOptions(GreaterThanOrEqualFilterOptions bean, ArgumentHolder argumentHolder) {
        // Inherited state comes from the FilterOptions copy constructor. The String itself is
        // shared.
        super(bean, null);
        this.value = bean.value;
        this.caseSensitive = bean.caseSensitive;
    }

    @MethodAnnotation
    protected void copyFields(@SuppressWarnings("hiding") GreaterThanOrEqualFilterOptions bean) {
        super.copyFields(bean);
        this.value = bean.value;
        this.caseSensitive = bean.caseSensitive;
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        return new GreaterThanOrEqualFilterOptions(this, null);
    }

    @Override
    @MethodAnnotation
    public boolean isSameAs(Bean obj) {
        final GreaterThanOrEqualFilterOptions that = (GreaterThanOrEqualFilterOptions) obj;
        // Values match when they are the same reference or equal by content. Null matches only
        // null.
        if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value)))
            return false;
        if (this.caseSensitive != that.caseSensitive)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public boolean isSameAsNested(Bean objectCacheForNestedEquals, NullResultPolicy filterForNested) {
        final GreaterThanOrEqualFilterOptions that = (GreaterThanOrEqualFilterOptions) objectCacheForNestedEquals;
        if (this.value != that.value && (this.value == null || that.value == null || !this.value.equals(that.value)))
            return false;
        if (this.caseSensitive != that.caseSensitive)
            return false;
        return true;
    }

    @Override
    @MethodAnnotation
    public int hashCode() {
        int[] cache = NumberOperator.getCache();

        int result = 1;
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        // 1231 and 1237 are the values Boolean.hashCode uses. With value null and caseSensitive
        // false, the result is (1*31+0)*31+1237 = 2198.
        result = result * 31 + (this.caseSensitive ? 1231 : 1237);
        if (cache != null)
            Bean.touch(new String[3]);
        return result;
    }
}
