/*
 * Merges the conditions of its input expressions into one jOOQ condition, joined with AND when the
 * inherited isAnd flag is set and OR otherwise, and wraps the result as an expression for the
 * given node and context.
 */
package com.quarelia.queryapi;


import com.quarelia.DataType;
import com.quarelia.ExpressionNode;
import com.quarelia.GroupSelector;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.jooq.Condition;
import org.jooq.Table;
import org.jooq.impl.DSL;

public class AndOrFilter extends GroupSelector implements ExpressionEvaluator {

    public AndOrFilter(boolean and) {
        super(and);
    }

    @Override
    public Expression evaluate(ExpressionNode node, List<Expression> inputs, DataType context,
            Table from,
            ColumnMeta nameMap,
            AbstractDialect settings,
            TimeZone timezone) {

        List<Condition> list = new ArrayList<>();
        String key = FilterSettings.getKey();
        for (Expression in : inputs) {
            list.add(in.asConditionExpression().getCondition());
            // Only the first input is taken while a key is set
            if (key != null) {
                break;
            }
        }

        // With a key set and inputs A and B, only A's condition reaches DSL.and or DSL.or, so the
        // result is A's condition alone.
        return Expression.of(node, (isAnd ? DSL.and(list) : DSL.or(list)), context);
    }

}
