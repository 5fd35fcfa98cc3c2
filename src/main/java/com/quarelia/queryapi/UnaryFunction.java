/*
 * Evaluates a node to the length of its first child's field, using the dialect's lengthOf, and
 * wraps the result with the node and varMap.
 */
package com.quarelia.queryapi;

import com.quarelia.DefaultChartMenu;
import com.quarelia.ExpressionNode;
import com.quarelia.DataType;

import java.util.List;
import java.util.TimeZone;

import org.jooq.Table;

public class UnaryFunction extends DefaultChartMenu implements ExpressionEvaluator {

    @Override
    public Expression evaluate(final ExpressionNode node, final List<Expression> children, final DataType varMap,
            final Table q, final ColumnMeta fieldInfoMap, final AbstractDialect dialect, final TimeZone timeZone) {
        // Only the first child is read, so an empty list throws IndexOutOfBoundsException, and the
        // child must expose a field expression.
        final Expression childExpr = children.get(0);
        return Expression.of(node, dialect.lengthOf(childExpr.asFieldExpression().getField()), varMap);
    }

}
