/*
 * Routes each query step to a handler chosen by the exact runtime class of its node. The
 * constructor fills the map once, and createResult then looks up the node's class and delegates to
 * that handler's create method.
 */
package com.quarelia.queryapi;

import com.quarelia.RetainedMarker;

import java.util.IdentityHashMap;
import java.util.Map;

/**
 * Handlers for the simple query steps.
 */
@RetainedMarker
public final class ResultFactory  extends ServerController {

  /**
   * Keyed by Class identity, so a subclass of a registered node type finds no handler.
   */
  private final Map<Class<? extends QueryNode>, TimedQueryStep> handlers = new IdentityHashMap<>();

  private static void registerHandlers(Map<Class<? extends QueryNode>, TimedQueryStep> handlers) {
    handlers.put(AggregateQuery.class, new AggregateHandler());
    handlers.put(AppendOperation.class, new SourceFieldTableBuilder());
    handlers.put(MappedQuery.class, new MappedHandler());
    handlers.put(BinaryQuery.class, new JoinQueryHandler());
    handlers.put(RangeOperation.class, new RangeProcessor());
    handlers.put(RecordFilterQuery.class, new FilterStep());
    handlers.put(SortQuery.class, new SortOperator());
  }

  public ResultFactory() {
    registerHandlers(handlers);
  }

  @Override
  protected Criterion createResult(AbstractLookup current) throws QueryException {
    Class<? extends QueryNode> qClass = (Class<? extends QueryNode>) current.getNode().getClass();
    TimedQueryStep handler = handlers.get(qClass);
    if (handler != null) {
      // When a handler exists, current must also be a QueryBase, or the cast throws
      // ClassCastException.
      return handler.create((QueryBase)current);
    }
    // Unregistered node classes yield null rather than an error.
    return null;
  }
}
