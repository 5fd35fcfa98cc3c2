/*
 * Declares key, multi-row and range match checks for query operations; DEFAULT holds a shared
 * NoOpPredicates instance.
 */
package com.quarelia.queryapi;

import java.util.List;

public interface FilterEvaluator {

    FilterEvaluator DEFAULT = new NoOpPredicates();

    boolean matchesKey(SingleInputOperation query, FieldList row);

    boolean matchesFields(AppendOperation query, List<FieldList> rows);

    boolean matchesRange(BinaryQuery query, FieldList tableKey, FieldList rowKey);
}
