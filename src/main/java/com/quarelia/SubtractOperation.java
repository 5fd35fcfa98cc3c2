/*
 * Subtracts two operands as doubles when both are numeric, and hands other combinations to the
 * context's fallback operation. convertType predicts the result class from the operand types, and
 * computeValue produces the value by the same rules.
 */
package com.quarelia;

public class SubtractOperation extends BaseOperation<DashedSegment>
{
    public SubtractOperation(DashedSegment context)
    {
        super(context);
    }

    @Override
    public Class convertType(Class leftType, Class rightType) throws EvalException
    {
        // With no right operand the result is the left operand itself, so the type is the left
        // type.
        if(rightType == null) return leftType;

        // check for numbers on both sides
        if((leftType == null || ValueType2.NUMBER_REQUIREMENT.accepts(leftType)) &&
                ValueType2.NUMBER_REQUIREMENT.accepts(rightType))
        {
            // numeric
            return Double.class;
        }
        else
        {
            return (Class) context.resolveType(context.operations.fallback);
        }
    }

    @Override
    public Object computeValue(Object oLeft, Object oRight, AbstractEvaluator evaluator) throws EvaluationException
    {
        if(oRight == null) return oLeft;

        double dLeft;
        // A null left operand counts as zero, so null minus 3 gives -3.0.
        if(oLeft == null)
            dLeft = 0;
        else if(oLeft instanceof Number)
            dLeft = ((Number)oLeft).doubleValue();
        else
            // have to fall back to normal handling
            return context.apply(context.operations.fallback, oLeft, oRight);

        // A non-numeric right operand sends both operands to the fallback, with the left operand
        // unconverted.
        if(oRight instanceof Number)
        {
            double dRight = ((Number)oRight).doubleValue();
            return new Double(dLeft - dRight);
        }
        else
        {
            // have to fall back to normal handling
            return context.apply(context.operations.fallback, oLeft, oRight);
        }
    }

}
