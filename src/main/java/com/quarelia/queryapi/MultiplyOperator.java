package com.quarelia.queryapi;

import com.quarelia.DataType;

import org.jooq.Field;

public class MultiplyOperator extends com.quarelia.OwnedComponent implements OperandCombiner  {

    public MultiplyOperator(com.quarelia.ComponentOwner owner) {
        super(owner);
    }

    @Override
    public Operand combine(Operand op, Operand op2, DataType vars, DrillPathKey drillPathKey, SqlDialect dialect) {
        Field op_field = op.getExpression().toField();
        Field op2_field = op2.getExpression().toField();
        Field result_field = op_field.multiply(op2_field);
        result_field = NumericFields.toNumericField(result_field, vars, dialect);
        return Operand.of(owner, result_field, vars);
    }

}
