/*
 * Multiplies two expressions when SQL is generated. combine takes the jOOQ field behind each
 * operand and multiplies them. It then converts the product to a numeric field for the given data
 * type and dialect, and wraps it as an Expression owned by the multiplication node.
 */
package com.quarelia.queryapi;

import com.quarelia.DataType;

import org.jooq.Field;

public class MultiplyOperator extends com.quarelia.MultiplyOperator implements Combiner  {

    public MultiplyOperator(com.quarelia.MultiplicationNode owner) {
        super(owner);
    }

    @Override
    public Expression combine(Expression op, Expression op2, DataType vars, ColumnMeta drillPathKey, AbstractDialect dialect) {
        Field op_field = op.asFieldExpression().getField();
        Field op2_field = op2.asFieldExpression().getField();
        Field result_field = op_field.multiply(op2_field);
        result_field = QueryFieldFactory.toNumericField(result_field, vars, dialect);
        return Expression.of(owner, result_field, vars);
    }

}
