package com.quarelia.datamodel;

import com.quarelia.DataTable2;
import com.quarelia.queryapi.FieldList;
import com.quarelia.queryapi.QueryNode;
import com.quarelia.queryapi.SingleInputOperation;
import com.quarelia.util.PairEntry;

/**
 * Interface for matching data tables to queries.
 */
public interface QueryMatcher {
    /**
     * Checks whether this matcher applies to the query node.
     *
     * @param node       the query node
     * @param projection the projection of the query node
     */
    boolean matches(SingleInputOperation node, FieldList projection);

    /**
     * Applies the operation to the data table and projection.
     *
     * @param node       the query node
     * @param input      the input data table
     * @param projection the projection of the query node
     * @return a pair containing the output data table and its projection
     */
    PairEntry<DataTable2, FieldList> apply(QueryNode node, DataTable2 input, FieldList projection);
}
