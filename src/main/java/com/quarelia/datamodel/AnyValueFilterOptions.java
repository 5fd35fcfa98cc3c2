/*
 * Filter options for a "has any value" filter that carry no settings of their own. getFilterType
 * reports ANY_VALUE, and copying goes through the FilterOptions copy constructor.
 */
package com.quarelia.datamodel;

import com.quarelia.bean.ArgumentHolder;
import com.quarelia.bean.Bean;
import com.quarelia.bean.MethodAnnotation;
import com.quarelia.bean.TypeInfo;

@TypeInfo(group = "DataManagerApi", value = "AnyValueFilterOptions", description = "Has any value")
public class AnyValueFilterOptions extends FilterOptions {

    public AnyValueFilterOptions() {
    }

    @Override
    public FilterType2 getFilterType() {
        return AnyValueFilterType.ANY_VALUE;
    }

    public AnyValueFilterOptions(AnyValueFilterOptions copyFrom, ArgumentHolder marker) {
        super(copyFrom, null);
    }

    @MethodAnnotation
    protected void copyFieldsFrom(AnyValueFilterOptions copyFrom) {
        super.copyFieldsFrom(copyFrom);
    }

    @Override
    @MethodAnnotation
    public Bean copy() {
        // Equality and hashing are inherited from FilterOptions, so every instance hashes to 1 and
        // any two instances compare equal.
        return new AnyValueFilterOptions(this, null);
    }
}
