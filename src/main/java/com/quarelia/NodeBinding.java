package com.quarelia;

/**
 * The binding of an expression node within an evaluator: the table that the node is evaluated against.
 */
public class NodeBinding {

  private final ExpressionNode node;

  private final DataTable2 table;

  public NodeBinding(final ExpressionNode node, final DataTable2 table) {
    this.node = node;
    this.table = table;
  }

  /** The node that is bound. */
  public ExpressionNode getNode() {
    return node;
  }

  /** The table the node is evaluated against, as a data table, or null where the evaluator has none. */
  public DataTable getTable() {
    return table == null ? null : table.getTable();
  }

  /** The table whose rows and columns constrain the node's values. */
  public DataTable2 getConstraints() {
    return table;
  }

  /** The table this binding stands for within the given evaluator: the evaluator's own table where the binding holds none. */
  public DataTable2 resolve(final AbstractEvaluator evaluator) {
    return table != null ? table : evaluator.getScope(node).getConstraints();
  }

  /** The values (rows) that the node is bound to: the bound table (ResultCombiner). */
  public DataTable2 getValues() {
    return table;
  }

  /** The values (rows) that this binding stands for within the given evaluator (as {@link #resolve(AbstractEvaluator)}). */
  public DataTable2 fetch(final AbstractEvaluator evaluator) {
    return resolve(evaluator);
  }

  /** The column of the given name in the bound table, or null where there is none. */
  public AbstractNode lookup(final String name) {
    return table == null ? null : table.findField(name);
  }
}
