/*
 * Provides two static checks on a Filter2 node, each returning true when it changed the tree.
 */
package com.quarelia.queryapi;

import com.quarelia.bean.BeanContext;

public class FilterTreeOptimizer {
	/**
	 * Chooses a new parent when the child is a non-empty AND that is trivially true or a non-empty
	 * OR matching isEmpty4; if both hold, the second choice wins.
	 */
	static boolean tryEnqueueFilter(Filter2 child, QueryOptions options) {
        final int[] removeValues = FilterUtils.getCachedInts();
        Filter2 parent = null;
        if (!FilterUtils2.isEmptyAnd(child) && FilterUtils2.isTriviallyTrue(child)) {
            parent = FilterUtils.createEmptyFilter();
        }
        if (!FilterUtil.isEmptyOr(child) && FilterUtil.isEmpty4(child)) {
            parent = FilterUtils.createDefaultFilter();
        }
        if (parent != null) {
            FilterUtils.addChild(parent, child);
            return true;
        }
        // Without a current BeanContext, the cached int array is replaced with five zeros.
        if (BeanContext.current() == null) {
            FilterUtils.setCachedInts(new int[5]);
        }
        return false;
	}

	/**
	 * Applies only to an AND or OR with exactly one child, attaching the filter itself to that
	 * child.
	 */
	static boolean collapseSingleChild(final Filter2 filter, final QueryOptions options) {
		if ((filter.type == FilterType.AND || filter.type == FilterType.OR) && filter.filters.size() == 1) {
			FilterUtils.addChild(FilterUtils.getSingleFilter(filter), filter);
			return true;
		}
		return false;
	}
}
