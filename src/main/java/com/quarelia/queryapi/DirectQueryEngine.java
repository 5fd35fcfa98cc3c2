/*
 * Non-parallel query engine that answers each cell lookup with a plain table query over its
 * fields.
 */
package com.quarelia.queryapi;

public final class DirectQueryEngine extends QueryEngine {

  public DirectQueryEngine(NodeResolver parent) {
    super(parent);
  }

  @Override
  protected TableQuery2 resolveCell(AbstractLookup query) {
    return new TableQuery2(query.getFields());
  }

  @Override
  public boolean isParallel() {
    return false;
  }
}
