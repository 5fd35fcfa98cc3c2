/*
 * Decides how one filter, taken as known, bears on another. The combiners are tried in a fixed
 * order and the first answer other than NONE is returned. Identical filters are therefore settled
 * before negations, and negations before general merging.
 */
package com.quarelia.queryapi;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class ImplicationChecker {

    private static final List<BinaryCombiner> combiners = Collections.unmodifiableList(Arrays.asList(
            ImplicationChecker::sameFilter,        
            ImplicationChecker::negatedPair,
            FilterMerger::mergeFilters));
    
    public static CombinedResult check(Filter2 fact, Filter2 proposition, QueryOptions options) {
        for (BinaryCombiner combiner : combiners) {
            final CombinedResult result = combiner.apply(fact, proposition, options);
            if (result != CombinedResult.NONE) return result;
        }
        return CombinedResult.NONE;
    }

    static CombinedResult sameFilter(Filter2 fact, Filter2 proposition, QueryOptions options) {
        if (fact.equals(proposition)) return CombinedResult.FACT_IMPLIES_PROPOSITION;
        return CombinedResult.NONE;
    }

    static CombinedResult negatedPair(Filter2 fact, Filter2 proposition, QueryOptions options) {
        // When the single filter inside a NOT fact equals the proposition, or the reverse, the
        // fact rules the proposition out; e.g. fact NOT(a) against proposition a.
        if (fact.type == FilterType.NOT && FilterUtils.getSingleFilter(fact).equals(proposition)) {
            return CombinedResult.FACT_IMPLIES_NOT_PROPOSITION;
        }
        if (proposition.type == FilterType.NOT && FilterUtils.getSingleFilter(proposition).equals(fact)) {
            return CombinedResult.FACT_IMPLIES_NOT_PROPOSITION;
        }
        return CombinedResult.NONE;
    }
}
