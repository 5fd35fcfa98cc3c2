/*
 * Query engine that turns cell lookups into criteria with its own result factory and reports
 * itself as parallel.
 */
package com.quarelia.queryapi;

class CachedQueryEngine extends QueryEngine {

  private final ResultFactory converter = new ResultFactory();

  CachedQueryEngine(NodeResolver store) {
    super(store);
  }

  @Override
  protected Criterion resolveCell(AbstractLookup query) throws QueryException {
    return converter.createResult(query);
  }

  @Override
  public boolean isParallel() {
    return true;
  }
}
