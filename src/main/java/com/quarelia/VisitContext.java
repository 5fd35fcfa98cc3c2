package com.quarelia;

/**
 * The visitor that option beans of the views are passed through with their table
 * ({@link ValueCollector#visitNode(DataTable2, VisitContext)}): a {@link NodeVisitor} at a {@link ContextNode}, which
 * the measures are visited with ({@link BaseOptions#visitNode(DataTable2, ContextNode)}).
 */
public interface VisitContext extends NodeVisitor, ContextNode {
}
