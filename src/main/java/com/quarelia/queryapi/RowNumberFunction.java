/*
 * Evaluates a row-number node as jOOQ's ROW_NUMBER() OVER () with an empty window, using only the
 * node and variables; inputs, table, metadata, dialect and time zone are ignored.
 */
package com.quarelia.queryapi;

import com.quarelia.ExpressionNode;
import com.quarelia.SimpleComponent;
import com.quarelia.DataType;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Field;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class RowNumberFunction extends SimpleComponent implements ExpressionEvaluator {

  @Override
  public Expression evaluate(ExpressionNode exp, List<Expression> inputs, DataType variables, Table dbTableRef,
          ColumnMeta tableMeta, AbstractDialect dialect, TimeZone timeZone) {

    return Expression.create(exp, (Field) DSL.rowNumber().over(), variables);

  }

}
