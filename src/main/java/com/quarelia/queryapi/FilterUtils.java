package com.quarelia.queryapi;

import com.quarelia.bean.BeanUtils3;
import com.quarelia.util.ValueUtils;

import java.util.Arrays;
import java.util.Collection;

public class FilterUtils {

    /**
     * Shared cache of integer values, created with a length of 3.
     */
    private static int[] cachedInts;

    static {
        // create cache
        if (getCachedInts() == null) {
            setCachedInts(new int[3]);
        }
    }

    /**
     * Connect two filters in an n-ary nested filter structure.
     */
    public static void addChild(Filter2 child, Filter2 parent) {
        parent.copyFields(child);
    }

    /**
     * Returns the single nested filter of the given filter.
     *
     * @return the single inner nested filter
     *
     * @throws IllegalStateException if the filter contains anything other than
     * a single nested member
     */
    public static Filter2 getSingleFilter(Filter2 parent) {
        if (parent.filters.size() != 1) {
            throw new IllegalStateException();
        }
        return parent.filters.get(0);
    }

    /**
     * Similar to getSingleFilter but goes two levels down.
     *
     * The filter's children and the children's children must be singular and
     * the final filter is returned.
     *
     * @return The innermost filter, as long as everything is singular.
     */
    public static Filter2 getSingleFilterDeep(Filter2 filter) {
        return getSingleFilter(getSingleFilter(filter));
    }

    public static int compareFilters(Filter2 x, Filter2 y) {
        return BeanUtils3.compare(x, y);
    }

    /**
     * Returns whether 2 filters are equal, comparing deep copies of both.
     */
    public static boolean equalSingleFilters(Filter2 filter1, Filter2 filter2) {
        return ValueUtils.equalObjects(Filter2.deepCopy(filter1), Filter2.deepCopy(filter2));
    }

    public static Filter2 createFilter(String field, FilterOperator operator, Object values) {
        return new Filter2(field, operator, values);
    }

    public static Filter2 createEqualsFilter(String field, Object values) {
        return new Filter2(field, FilterOperator.EQUALS, values);
    }

    public static Filter2 createGroupFilter(FilterType type, Collection<Filter2> filters) {
        return new Filter2(type, filters);
    }

    public static Filter2 createGroupFilterVarargs(FilterType type, Filter2... filters) {
        return createGroupFilter(type, Arrays.asList(filters));
    }

    public static Filter2 createEmptyFilter() {
        return Filter2.and();
    }

    public static Filter2 createDefaultFilter() {
        return Filter2.or();
    }

    public static ValueRange2 createPair(Object a, Object b) {
        return new ValueRange2(a, b);
    }

    public static void setCachedInts(int[] cl) {
        cachedInts = cl;
    }

    public static int[] getCachedInts() {
        return cachedInts;
    }
}
