/*
 * Implements FilterEvaluator with predicates that ignore their arguments: key, field-list and
 * range checks all return false, so nothing matches.
 */
package com.quarelia.queryapi;

import java.util.List;

class NoOpPredicates implements FilterEvaluator {
    @Override
    public boolean matchesKey(SingleInputOperation op, FieldList fields) {
        return false;
    }
    @Override
    public boolean matchesFields(AppendOperation op, List<FieldList> fields) {
        return false;
    }
    @Override
    public boolean matchesRange(BinaryQuery op, FieldList start, FieldList end) {
        return false;
    }
}
