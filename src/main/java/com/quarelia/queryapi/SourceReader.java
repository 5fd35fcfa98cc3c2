package com.quarelia.queryapi;

import java.util.Set;

/**
 * Resolves one node of a query graph from the results of the nodes that take it as input, for
 * {@link QueryGraphEvaluator}.
 */
public interface SourceReader<R>
{
    /**
     * @param node the node to resolve
     * @param dependentResults the results of the nodes that take the node as input; empty for the root node
     */
    R resolve( QueryNode node, Set<R> dependentResults );
}
