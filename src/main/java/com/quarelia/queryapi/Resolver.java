/*
 * Computes a node's result from the results already resolved for its inputs.
 */
package com.quarelia.queryapi;

import java.util.Set;

public interface Resolver<R> {
  public R resolve(QueryNode node, Set<R> resolvedInputNodes);
}
