package com.quarelia.queryapi;

import com.quarelia.Variables;

public interface Combiner {
    Expression combine(Expression sourceExpression, Expression expression, Variables vars, ColumnMeta columnMeta, AbstractDialect dialect);
}
