package com.quarelia.queryapi;

import com.quarelia.util.Errors;
import com.quarelia.util.Throttle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.SortedSet;
import java.util.TreeSet;

public class FilterSimplifier {

    public static Filter2 simplify(Filter2 filter, QueryOptions options) {
        return simplifyWithFacts(filter, Collections.emptySortedSet(), options);
    }

    /**
     * Simplifies the filter given the facts; returns null when nothing changed.
     */
    private static Filter2 simplifyWithFacts(Filter2 filter, SortedSet<Filter2> facts, QueryOptions options) {
        final Throttle throttle = Errors.currentContext();
        //if any fact entails the statement defined by filter then return the proposition that results from that implication
        for (Filter2 fact : facts) {
            throttle.tick();
            CombinedResult result = ImplicationChecker.check(fact, filter, options);
            if (result == CombinedResult.FACT_IMPLIES_PROPOSITION) return FilterUtils.createEmptyFilter();
            if (result == CombinedResult.FACT_IMPLIES_NOT_PROPOSITION) return FilterUtils.createDefaultFilter();
        }

        Filter2 result = null; // null means unchanged

        if (filter.type == FilterType.AND || filter.type == FilterType.OR) {
            Filter2 current = filter; // tracks the latest copy so later propositions see earlier simplifications
            for (int key = 0; key < current.filters.size(); key++) {
                throttle.tick();
                Filter2 proposition = current.filters.get(key);

                SortedSet<Filter2> newFacts = new TreeSet();
                newFacts.addAll(facts);

                for (int i = 0; i < current.filters.size(); i++) {
                    throttle.tick();
                    if (i == key) continue;
                    Filter2 x = current.filters.get(i);
                    if (filter.type == FilterType.OR)
                        x = FilterUtils.createGroupFilterVarargs(FilterType.NOT, x);
                    newFacts.add(x);
                }

                // simplify the proposition given the other operands as facts (negated for OR)
                Filter2 simplifiedFilter = simplifyWithFacts(proposition, newFacts, options);

                if (simplifiedFilter != null) {
                    if (result == null) result = copyFilter(filter);
                    result.filters.set(key, simplifiedFilter);
                    current = result;
                }
            }
        } else if (filter.type == FilterType.NOT) {
            Filter2 operand = FilterUtils.getSingleFilter(filter);
            Filter2 simplified = simplifyWithFacts(operand, facts, options);
            if (simplified != null) {
                if (result == null) result = copyFilter(filter);
                result.filters.set(0, simplified);
            }
        }

        return result;
    }

    private static Filter2 copyFilter(Filter2 filter) {
        Filter2 copy = (Filter2) filter.copyBean();
        if (copy.filters != null) copy.filters = new ArrayList<Filter2>(copy.filters); //make a new list for set(i, val) below
        return copy;
    }

}
