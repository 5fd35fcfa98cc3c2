/*
 * Static rewrites applied to one filter, each returning whether it changed anything. IN becomes an
 * OR of equalities, != becomes NOT of ==, and case-insensitive filters are normalised to lower
 * case.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.stream.Collectors;

class FilterRewriter {
	/**
	 * Replaces IN operator with multiple ORs.
	 */
	public static boolean rewriteInToOr(Filter2 criterion, QueryOptions options) {
		// Only field-value filters using IN are rewritten. Their value must be an ArrayList,
		// because it is cast directly.
		if (criterion.type != FilterType.FIELD_VALUE || criterion.operator != FilterOperator.IN)
			return false;

		@SuppressWarnings("unchecked")
		ArrayList<Object> values = (ArrayList<Object>) criterion.value;
		// For example, field IN [1, 2] becomes OR(field = 1, field = 2). The new group is attached
		// to the original criterion through FilterUtils.addChild.
		ArrayList<Filter2> equalValues = values.stream()
				.map(v -> FilterUtils.createFilter(criterion.inputField, FilterOperator.EQUALS, v))
				.collect(Collectors.toCollection(ArrayList::new));
		Filter2 orCriterion = FilterUtils.createGroupFilter(FilterType.OR, equalValues);
		FilterUtils.addChild(orCriterion, criterion);
		return true;
	}

	/**
	 * Replaces != operator with NOT ==
	 */
	public static boolean rewriteNotEquals(Filter2 criterion, QueryOptions options) {
		if (criterion.type != FilterType.FIELD_VALUE || criterion.operator != FilterOperator.NOT_EQUALS)
			return false;
		// The copy is changed, so the original criterion keeps NOT_EQUALS while the new
		// NOT(EQUALS) group is attached to it.
		Filter2 equalsCriterion = criterion.copy();
		equalsCriterion.operator = FilterOperator.EQUALS;
		Filter2 notCriterion = FilterUtils.createGroupFilterVarargs(FilterType.NOT, new Filter2[] { equalsCriterion });
		FilterUtils.addChild(notCriterion, criterion);
		return true;
	}

	/**
	 * Lower-cases string values of case-insensitive value filters. When the cache
	 * is disabled the ignore-case operators are replaced by their case-sensitive
	 * forms and the value is lower-cased as well.
	 *
	 * @return whether the filter was changed
	 */
	public static boolean normalizeCase(Filter2 criterion, QueryOptions options) {
		int[] cacheHandler = FilterUtils.getCachedInts();
		if (criterion.type != FilterType.FIELD_VALUE)
			return false;
		boolean changed = false;

		// A disabled cache turns the ignore-case operators into their case-sensitive forms. It
		// also makes every string value lower-cased, not just those of ignore-case filters.
		boolean backend = !options.cacheEnabled;
		operators: if (backend) {
			if (criterion.operator == FilterOperator.EQUALS_IGNORE_CASE) {
				criterion.operator = FilterOperator.EQUALS;
				changed = true;
				if (cacheHandler != null)
					break operators;
			}

			if (criterion.operator == FilterOperator.CONTAINS_IGNORE_CASE) {
				criterion.operator = FilterOperator.CONTAINS;
				changed = true;
			}
		}

		// The value is lower-cased with the source locale. changed becomes true only if that
		// alters the text: "ABC" gives "abc" and counts as a change, while "abc" does not.
		if ((backend || criterion.operator == FilterOperator.EQUALS_IGNORE_CASE
				|| criterion.operator == FilterOperator.CONTAINS_IGNORE_CASE)
				&& criterion.value instanceof String) {
			String opt = ((String) criterion.value).toLowerCase(options.source.locale);
			if (!opt.equals(criterion.value)) {
				criterion.value = opt;
				changed = true;
			}
		}
		return changed;
	}

}
