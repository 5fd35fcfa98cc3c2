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

  /** The table that the node reads: the bound table (ScriptFunction), as {@link #getConstraints()} gives it. */
  public DataTable2 getModel() {
    return table;
  }

  /**
   * The values that the node is bound to (ResultCombiner): the column of the bound table that the node names (the
   * table's first column where it names none) at all the table's rows; null where the binding has no table.
   */
  public ContextData2 getValues() {
    return valuesIn(table);
  }

  /** The values that this binding stands for within the given evaluator: as {@link #getValues()}, in the table of {@link #resolve(AbstractEvaluator)}. */
  public ContextData2 fetch(final AbstractEvaluator evaluator) {
    return valuesIn(resolve(evaluator));
  }

  private ContextData2 valuesIn(final DataTable2 source) {
    if (source == null) {
      return null;
    }
    final int named = node == null || node.getName() == null ? -1 : source.indexOf(node.getName());
    final int[] rows = new int[source.getRowCount()];
    for (int row = 0; row < rows.length; row++) {
      rows[row] = row;
    }
    return new ContextData2(source, named >= 0 ? named : 0, rows);
  }

  /** The binder of conditions to the bound table: this binding (see {@link #bind(AbstractCachedBitSet)}). */
  public NodeBinding getConditionBinder() {
    return this;
  }

  /**
   * The condition bound to the bound table: a keyed condition whose field name names a column of the table
   * in another case takes the column's own name, so that the table finds it. The condition is returned.
   */
  public AbstractCachedBitSet bind(final AbstractCachedBitSet condition) {
    if (table != null && condition instanceof KeyedNode) {
      final KeyedNode keyed = (KeyedNode) condition;
      final String key = keyed.getValue4();
      if (key != null && table.indexOf(key) == -1) {
        for (int column = 0; column < table.getColumnCount(); column++) {
          final String name = table.getColumnName(column);
          if (key.equalsIgnoreCase(name)) {
            keyed.value = name;
            keyed.onValueChanged();
            break;
          }
        }
      }
    }
    return condition;
  }

  /** The filter of the bound table by a condition: this binding (see {@link #filter(AbstractCachedBitSet)}). */
  public NodeBinding getTableFilter() {
    return this;
  }

  /**
   * The rows of the bound table that the condition selects, as a table of the same columns; the whole table where
   * there is no condition, null where the binding has no table.
   */
  public DataTable filter(final AbstractCachedBitSet condition) {
    final DataTable all = getTable();
    if (all == null || condition == null) {
      return all;
    }
    final java.util.BitSet rows = condition.resolve(all);
    final int columnCount = all.getColumnCount();
    final String[] names = new String[columnCount];
    final Class<?>[] types = new Class<?>[columnCount];
    final Object[] columns = new Object[columnCount];
    final int rowCount = rows.cardinality();
    for (int column = 0; column < columnCount; column++) {
      names[column] = all.getColumnName(column);
      types[column] = all.getColumnType(column);
      final Object[] values = new Object[rowCount];
      int i = 0;
      for (int row = rows.nextSetBit(0); row >= 0 && row < all.getRowCount(); row = rows.nextSetBit(row + 1)) {
        values[i++] = all.getValue(column, row);
      }
      columns[column] = values;
    }
    return new DataTable(names, types, columns, rowCount, all.getSchema(), all.getImportSettings());
  }

  /** The column of the given name in the bound table, or null where there is none. */
  public AbstractNode lookup(final String name) {
    return table == null ? null : table.findField(name);
  }
}
