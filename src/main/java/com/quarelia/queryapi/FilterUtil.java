package com.quarelia.queryapi;

import java.util.List;

public class FilterUtil {

    /**
     * Determines whether the passed {@link Filter2} can match no records.
     * <p>
     * Not exhaustive; recognises some common structures.
     */
    public static boolean isEmpty4(final Filter2 f) {
        if (isEmptyOr (f)) {
            return true;
        }
        else if (f.type == FilterType.FIELD_VALUE && f.operator == FilterOperator.IN && ((List<?>)f.value).isEmpty()) {
            return true;
        }
        else if (f.type == FilterType.NOT && FilterUtils2.isTriviallyTrue(FilterUtils.getSingleFilter(f))) {
            return true;
        }
        else if (f.type == FilterType.AND && f.filters.stream().anyMatch(child -> isEmpty4(child))) {
            return true;
        }
        else if (f.type == FilterType.OR && f.filters.stream().allMatch(child -> isEmpty4(child))) {
            return true;
        }
        return false;
    }

    /** True for an OR filter without child filters, which matches nothing. */
    public static boolean isEmptyOr(final Filter2 f) {
        return f.type == FilterType.OR && f.filters.isEmpty();
    }
}
