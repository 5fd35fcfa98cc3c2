package com.quarelia;

/**
 * The visitor that option beans of the views are passed through with their table
 * ({@link ValueCollector#visitNode(DataTable2, VisitContext)}): a {@link NodeVisitor}.
 */
public interface VisitContext extends NodeVisitor {
}
