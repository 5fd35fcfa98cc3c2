/*
 * Expression node for one column of a jOOQ table, keeping the column's name, the table and the
 * column metadata. As a field it resolves through ExpressionBuilder.fieldOf using the table's
 * name. As a condition it goes through that field, and as a table expression it returns itself.
 */
package com.quarelia.queryapi;

import com.quarelia.ColumnRef;
import com.quarelia.DataType;
import com.quarelia.TreeNode2;

import org.jooq.Table;

public class TableColumn2 extends Expression {
  private final String sourceName;
  private final Table table;
  private final ColumnMeta schema;

  public TableColumn2(
      final ColumnRef c,
      final Table table,
      final ColumnMeta schema,
      final DataType reason
  ) {
    super(c, reason);
    // The public constructor takes the source name from the column reference; the package
    // constructor receives it directly.
    this.sourceName = c.getColumnName();
    this.table = table;
    this.schema = schema;
  }

  /** The column of the table that a formula's named reference stands for: the reference is the column's node. */
  TableColumn2(
      final TreeNode2 context,
      final String sourceName,
      final Table table,
      final ColumnMeta schema,
      final DataType variables
  ) {
    super(context, variables);
    this.sourceName = sourceName;
    this.table = table;
    this.schema = schema;
  }

  @Override
  public FieldExpression asFieldExpression() {
    // Builds a new field expression on every call, reusing this node's context and variables.
    final var field = ExpressionBuilder.fieldOf(table.getName(), schema, sourceName);
    return Expression.of(context, field, variables);
  }

  @Override
  public ConditionExpression asConditionExpression() {
    return asFieldExpression().asConditionExpression();
  }

  @Override
  public TableColumn2 asTableExpression() {
    return this;
  }

  public String getSourceName() {
    return sourceName;
  }
}
