/*
 * Matches a query that reads straight from a source: a pass-through mapped query or a record
 * filter over a SourceNode, or a record filter over a pass-through mapped query over one.
 */
package com.quarelia.datamodel;

import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.MappedQuery;
import com.quarelia.queryapi.PairMatcher;
import com.quarelia.queryapi.QueryMapper;
import com.quarelia.queryapi.RecordFilterQuery;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.queryapi.SourceNode;

class InputFilter implements PairMatcher {
    @Override
    public boolean matches(SingleInputOperation q, FieldList input)
    {
        // The casts require that pass-through queries be MappedQuery instances, and the input
        // field list is never consulted.
        if (QueryMapper.isPassThrough(q) && (((MappedQuery)q).input instanceof SourceNode)) return true;
        if (q instanceof RecordFilterQuery && (((RecordFilterQuery)q).input instanceof SourceNode)) return true;
        if (q instanceof RecordFilterQuery && QueryMapper.isPassThrough(((RecordFilterQuery)q).input) && ((MappedQuery)((RecordFilterQuery)q).input).input instanceof SourceNode) return true;
        return false;
    }
}
