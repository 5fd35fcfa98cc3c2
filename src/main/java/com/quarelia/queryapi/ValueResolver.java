package com.quarelia.queryapi;

import com.quarelia.bean.restapi.RestApiException;

import java.util.ArrayList;
import java.util.Map;

/**
 * Resolves a query node against context values and stores result rows under a key.
 */
class ValueResolver {
    /** Key under which result rows are stored. */
    final String pwQueryResultKey;
    /** Node that is copied and resolved against the context values. */
    final QueryNode lazyQueryNode;
    /** Literal node merged into the resolved copy, or null. */
    final QueryNode literalQueryNode;
    /** Shared map from query result key to its list of result rows. */
    final Map<String, ArrayList<ArrayList<Object>>> queryResultsMap;
    /** Context values used to resolve the lazy node. */
    final Map<Grouping, Object> contextSources;

    ValueResolver(
            String queryResultKey,
            QueryNode literalQueryNode,
            QueryNode lazyQueryNode,
            Map<String, ArrayList<ArrayList<Object>>> queryResultsMap,
            Map<Grouping, Object> contextSources) {
        this.pwQueryResultKey = queryResultKey;
        this.literalQueryNode = literalQueryNode;
        this.lazyQueryNode = lazyQueryNode;
        this.queryResultsMap = queryResultsMap;
        this.contextSources = contextSources;
    }

    /**
     * Applies the context mappings to a copy of the lazy node. Returns null if
     * that yields nothing, the literal node if the resolved copy is a
     * DefaultQuerySource, and otherwise the resolved copy merged with the
     * literal node (when there is one).
     */
    QueryNode resolve() throws RestApiException {
        final Map<Object, SingleSchemaBean> localKeyedContext = ResultSink.buildSequenceMappings(contextSources);

        QueryNode result = lazyQueryNode.copyNode();
        result = ResultSink.applyContextualMappings(result, localKeyedContext);
        if (result == null) {
            return null;
        }

        final QueryNode pwTarget = result.copyNode();
        if (literalQueryNode == null) {
            return pwTarget;
        }
        if (pwTarget instanceof DefaultQuerySource) {
            return literalQueryNode;
        }
        NodeMerger.merge(pwTarget, literalQueryNode, false);
        return pwTarget;
    }

    /** Store the executed result rows into the shared map under this resolver's key. */
    void storeRows(ArrayList<ArrayList<Object>> rows) {
        queryResultsMap.put(pwQueryResultKey, rows);
    }
}
