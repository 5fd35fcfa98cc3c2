/*
 * Rewrites AND/OR/NOT filter trees in place, one node at a time: each rule takes a Filter2 (plus
 * QueryOptions), changes that node's children or hands a replacement to FilterUtils.addChild, and
 * returns whether it changed anything. The stream rules only act under AND or OR parents and are
 * chained lazily by applyRules, which swaps in the new child list only when it differs from the
 * old one. The structural rules factor out shared terms, drop absorbed groups, collapse
 * contradictions and constants, cancel double negation and merge several negations by De Morgan's
 * law.
 */
package com.quarelia.queryapi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.function.BiFunction;
import java.util.function.Predicate;
import java.util.stream.Collectors;
import java.util.stream.Stream;

class FilterTreeOps {

	/**
	 * Splices one level only: in A AND (B AND (C AND D)) the child (B AND ...) is replaced by B
	 * and (C AND D), which stays nested until another pass.
	 */
	static Stream<Filter2> flattenNested(FilterType parentType, Stream<Filter2> filters) {
		if (!isLogicalType(parentType)) return filters;
		return filters.flatMap(f -> {
			if (f.type==parentType) {
				return f.filters.stream();
			} else {
				return Stream.of(f);
			}
		});
	}
	
	/**
	 * Gives the children of AND/OR a fixed order via FilterUtils.compareFilters, so equal groups
	 * written in a different order end up with equal child lists.
	 */
	static Stream<Filter2> sortFilters(FilterType parentType, Stream<Filter2> filters) {
		if (!isLogicalType(parentType)) return filters;
		return filters.sorted((f,g)->FilterUtils.compareFilters(f, g));
	}
	
	static Stream<Filter2> distinctFilters(FilterType parentType, Stream<Filter2> filters) {
		if (!isLogicalType(parentType)) return filters;
		return filters.distinct();
	}
	
	/**
	 * Under OR, children passing FilterUtil.isEmpty4 are dropped; under AND, children passing
	 * FilterUtils2.isTriviallyTrue are dropped.
	 */
	static Stream<Filter2> removeMatching(FilterType parentType, Stream<Filter2> filters) {
		if (!isLogicalType(parentType)) return filters;
		Predicate<Filter2> predicate;
		if (parentType==FilterType.OR) predicate = f->FilterUtil.isEmpty4(f);
		else predicate = f->FilterUtils2.isTriviallyTrue(f);
		return filters.filter(predicate.negate());
	}
	
	static boolean flattenNestedFilter(Filter2 f, QueryOptions o) { return applyRules(f, FilterTreeOps::flattenNested); };

	static boolean sortFilter(Filter2 f, QueryOptions o) { return applyRules(f, FilterTreeOps::sortFilters); };
	
	static boolean distinctFilter(Filter2 f, QueryOptions o) { return applyRules(f, FilterTreeOps::distinctFilters); };
	
	static boolean removeMatchingFilter(Filter2 f, QueryOptions o) { return applyRules(f, FilterTreeOps::removeMatching); };
	
	/**
	 * Rules run in the order listed, so children pulled up by flattening are also filtered,
	 * de-duplicated and sorted in the same pass.
	 */
	static boolean normalizeFilter(Filter2 filter, QueryOptions o) {
		// Apply all basic tree normalization operations in a single pass.
		return applyRules(filter, FilterTreeOps::flattenNested, FilterTreeOps::removeMatching, FilterTreeOps::distinctFilters, FilterTreeOps::sortFilters);
	}
	
	/**
	 * Chains each rule onto the stream of the node's direct children; nothing runs until collect.
	 * The result is compared to the old list by ArrayList equality (same elements in the same
	 * order), so the return value is true only on a real change.
	 */
	@SafeVarargs
	private static boolean applyRules(Filter2 filter, BiFunction<FilterType,Stream<Filter2>,Stream<Filter2>>... rules) {
		// A node without a child list, such as a leaf, is left untouched.
		if (filter.filters==null) return false;
		Stream<Filter2> stream = filter.filters.stream();
		for (BiFunction<FilterType,Stream<Filter2>,Stream<Filter2>> rule : rules) stream = rule.apply(filter.type, stream);
		ArrayList<Filter2> newList = stream.collect(Collectors.toCollection(ArrayList::new));
		if (newList.equals(filter.filters)) return false;
		filter.filters = newList;
		return true;
	}
	
	static boolean factorCommonFilters(Filter2 filter, QueryOptions o) {
		//  Finds the most common "inner" filter, and factors it out.
		//  E.g.
		//  (a AND b) OR (a AND c) --> a AND (b OR c)
		if (!isLogicalFilter(filter)) return false;
		// The groups worth factoring are children of the opposite type, e.g. the AND groups under
		// an OR.
		FilterType innerType = oppositeType(filter.type);
		ArrayList<Filter2> innerGroups = filter.filters.stream().filter(f->f.type==innerType).collect(Collectors.toCollection(ArrayList::new));
		if (innerGroups.size()<=1) return false;
		// find most common filter
		HashMap<Filter2,Set<Filter2>> map = new HashMap<>();
		Filter2 maxf = null;
		int maxc = 0;
		for (Filter2 innerGroup : innerGroups) {
			for (Filter2 inner : innerGroup.filters) {
				Set<Filter2> set = map.get(inner);
				if (set==null) {
					set = new LinkedHashSet<>();
					map.put(inner, set); 
				}
				set.add(innerGroup);
				// Strict ">" keeps the first filter that reached the top count, so on ties the
				// earliest one seen wins.
				if (set.size()>maxc) {
					maxf = inner;
					maxc = set.size();
				}
			}
		}
		// Needs a filter shared by at least two groups; otherwise there is nothing to factor out.
		if (maxc<=1) return false;
		// refactor tree around "maxf"
		Set<Filter2> outerRemaining = filter.filters.stream().filter(f->f.type!=innerType).collect(Collectors.toCollection(LinkedHashSet::new));
		// Trace: for (a AND b) OR (a AND c) OR d, maxf is a and this set holds both groups; d
		// stays outside and the result is d OR (a AND (b OR c)).
		Set<Filter2> innerMaxRemaining = map.get(maxf);
		for (Filter2 innerGroup : innerGroups) {
			// Groups without maxf are kept as they are, after the non-group children; as a
			// LinkedHashSet, duplicate children collapse into one.
			if (innerMaxRemaining.contains(innerGroup)) continue;
			outerRemaining.add(innerGroup);
		}
		Filter2 reducibleGroup = FilterUtils.createGroupFilterVarargs(filter.type);
		for (Filter2 replaceGroup : innerMaxRemaining) {
			LinkedHashSet<Filter2> leftovers = new LinkedHashSet<>(replaceGroup.filters.size());
			for (Filter2 f : replaceGroup.filters) {
				if (!f.equals(maxf)) {
					leftovers.add(f);
				}
			}
			// A group that held only maxf plus one other filter contributes that filter directly
			// instead of a one-element group.
			if (leftovers.size()==1) {
				// no need to make this into a filter group
				reducibleGroup.filters.add(leftovers.iterator().next());
			} else {
				reducibleGroup.filters.add(FilterUtils.createGroupFilter(innerType, leftovers));
			}
		}
		// now add this to outer tree
		Filter2 f = FilterUtils.createGroupFilterVarargs(innerType, maxf, reducibleGroup);
		outerRemaining.add(f);
		// replace input filter
		filter.filters.clear();
		// The existing child list is mutated rather than replaced, so the factored group ends up
		// as the last child.
		filter.filters.addAll(outerRemaining);
		return true;
	}
	
	static boolean collapseConstant(Filter2 filter, QueryOptions o) {
		if (!isLogicalFilter(filter)) return false;
		Filter2 replace = null;
		if (filter.type==FilterType.OR) {
			// An OR with any child passing FilterUtils2.isTriviallyTrue gets the empty filter as
			// its replacement; the AND branch below uses FilterUtil.isEmpty4 and the default
			// filter.
			boolean matchedNestedEmpty = filter.filters.stream().anyMatch(f->FilterUtils2.isTriviallyTrue(f));
			if (matchedNestedEmpty) {
				replace = FilterUtils.createEmptyFilter();
			}
		} else {
			boolean matchedNestedDefault = filter.filters.stream().anyMatch(f->FilterUtil.isEmpty4(f));
			if (matchedNestedDefault) {
				replace = FilterUtils.createDefaultFilter();
			}
		}
		if (replace!=null) {
			// discard other expressions
			FilterUtils.addChild(replace, filter);
			return true;
		}
		return false;
	}
	
	static boolean removeRedundant(Filter2 filter, QueryOptions o) {
		// opposite subfilters can be removed
		// e.g. "(A AND (A OR B))" == "A"
		if (!isLogicalFilter(filter)) return false;
		FilterType otherType = oppositeType(filter.type);
		boolean changed = false;
		// Membership is checked against the direct children as they were before any removal.
		Set<Filter2> subfilters = new HashSet<>(filter.filters);
		for (int i=0; i<filter.filters.size(); i++) {
			Filter2 outer = filter.filters.get(i);
			// Only opposite-type groups can be absorbed: one shared term with a direct child is
			// enough to drop the whole group.
			if (outer.type!=otherType) continue;
			for (Filter2 inner : outer.filters) {
				if (!subfilters.contains(inner)) continue;
				// remove outer
				filter.filters.remove(i);
				// Steps the index back because remove shifts later children left; without it the
				// next child would be skipped.
				i--;
				changed = true;
				break;
			}
		}
		return changed;
	}
	
	static boolean absorbFilter(Filter2 filter, QueryOptions o) {
		if (!isLogicalFilter(filter)) return false;
		
		// First, check for "NOT" filters.
		//   E.g. If the top level filter has  "A  AND  !A", this can be collapsed to a constant filter.
		Set<Filter2> subfilters = new HashSet<>(filter.filters);
		// Only a NOT whose single inner filter is itself a direct child counts, e.g. A AND !A, not
		// A AND !(A OR B).
		boolean canBeCollapsed = filter.filters.stream().anyMatch(f->{
			if (f.type!=FilterType.NOT) return false;
			Filter2 inf = FilterUtils.getSingleFilter(f);
			return subfilters.contains(inf);
		});
		if (!canBeCollapsed) return false;
		
		Filter2 replace = null;
		// A contradiction under AND is replaced by the default filter, under OR (A OR !A) by the
		// empty filter.
		if (filter.type==FilterType.AND) {
			replace = FilterUtils.createDefaultFilter();
		} else {
			replace = FilterUtils.createEmptyFilter();
		}
		FilterUtils.addChild(replace, filter);
		return true;
	}
	
	static boolean cancelDoubleNot(Filter2 filter, QueryOptions o) {
		if (filter.type!=FilterType.NOT) return false;
		if (FilterUtils.getSingleFilter(filter).type!=FilterType.NOT) return false;
		// getSingleFilterDeep supplies the filter beneath both NOT levels, which takes this node's
		// place.
		FilterUtils.addChild(FilterUtils.getSingleFilterDeep(filter), filter);
		return true;
	}
	
	static boolean splitNegations(Filter2 filter, QueryOptions o) {
		if (!isLogicalFilter(filter)) return false;
		Predicate<Filter2> notFilter = f->f.type==FilterType.NOT;
		// A single NOT is left alone; two or more are merged, e.g. A AND !B AND !C becomes A AND
		// !(B OR C), with the new NOT appended after the remaining children.
		if (filter.filters.stream().filter(notFilter).count() > 1) {
			// De Morgan: the negated group takes the opposite type
			Filter2 negatedGroup = FilterUtils.createGroupFilterVarargs(oppositeType(filter.type));
			negatedGroup.filters = filter.filters.stream().filter(notFilter).map(f -> FilterUtils.getSingleFilter(f)).collect(Collectors.toCollection(ArrayList::new));
			filter.filters = filter.filters.stream().filter(notFilter.negate()).collect(Collectors.toCollection(ArrayList::new));
			filter.filters.add(FilterUtils.createGroupFilterVarargs(FilterType.NOT, negatedGroup));
			return true;
		}
		return false;
	}
	
	private static boolean isLogicalFilter(Filter2 filter) {
		return isLogicalType(filter.type);
	}
	
	private static boolean isLogicalType(FilterType type) {
		if (type==FilterType.AND || type==FilterType.OR) return true;
		return false;
	}
	
	/**
	 * Only AND and OR have an opposite; every caller checks isLogicalFilter first, so the
	 * exception marks any other type reaching here.
	 */
	private static FilterType oppositeType(FilterType type) {
		if (type==FilterType.AND) return FilterType.OR;
		if (type==FilterType.OR) return FilterType.AND;
		throw new IllegalStateException();
	}
}
