/*
 * One method builds an Expression from two expressions, type, column metadata and dialect.
 */
package com.quarelia.queryapi;

import com.quarelia.DataType;

public interface Combiner {
    Expression combine(Expression sourceExpression, Expression expression, DataType vars, ColumnMeta columnMeta, AbstractDialect dialect);
}
