/*
 * Wraps a jOOQ Condition as an Expression so it can be used where either a boolean condition or a
 * value field is needed; asking for a field turns it into a CASE expression.
 */
package com.quarelia.queryapi;

import com.quarelia.TreeNode2;
import com.quarelia.DataType;

import org.jooq.Condition;
import org.jooq.impl.DSL;

public class ConditionExpression extends Expression {

    private final Condition condition;

    public ConditionExpression(TreeNode2 context, Condition condition, DataType variables) {
        super(context, variables);
        this.condition = condition;
    }

    @Override public ConditionExpression asConditionExpression() {
        return this;
    }

    @Override public FieldExpression asFieldExpression() {
        // Renders as CASE WHEN condition THEN TRUE ELSE FALSE; a condition that evaluates to SQL
        // NULL falls to ELSE and yields FALSE, not NULL.
        return Expression.of(context, DSL.when(condition, Boolean.TRUE).otherwise(Boolean.FALSE), variables);
    }

    public Condition getCondition() {
        return condition;
    }

    /** The SQL condition that the expression stands for (as {@link #getCondition()}). */
    public Condition unwrapCondition() {
        return condition;
    }
}
