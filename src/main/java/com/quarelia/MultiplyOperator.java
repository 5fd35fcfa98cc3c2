/*
 * Multiplies two numeric operands of a MultiplicationNode. apply first reports top-typed operands
 * through checkOperands, then returns a union type when both operands are subset-like, or else the
 * type the owner resolves for its fallback operation. evaluate uses that result type to choose
 * between double and long arithmetic.
 */
package com.quarelia;

public class MultiplyOperator extends Operator<MultiplicationNode> {

    public MultiplyOperator(MultiplicationNode expr) {
        super(expr);
    }

    @Override
    public DataType apply(DataType t1, DataType t2) throws ResolutionException {
        checkOperands(t1, t2);
        if (t1.isSubsetLike() && t2.isSubsetLike()) {
            return TypeFactory.unionOfTypes(t1, t2).nullableIfAny(new DataType[]{t1, t2});
        }
        return (DataType) owner.resolveType(owner.operations.fallback);
    }

    @Override
    public Object evaluate(Object value1, Object value2, DataType type, AbstractEvaluator evaluator) throws EvaluationException {
        // A null on either side makes the product null.
        if (value1 == null || value2 == null) {
            return null;
        }
        assert value1 instanceof Number;
        assert value2 instanceof Number;
        if (type.isDouble()) {
            double f = ((Number) value1).doubleValue() * ((Number) value2).doubleValue();
            // The test also matches +0.0, so both zeros leave as 0.0; for example -2.0 * 0.0 gives
            // -0.0, which is returned as 0.0.
            if (f == -0d) {
                // Ensure normalisation to zero for consistency.
                f = 0d;
            }
            return new Double(f);
        } else {
            // Non-double results use long arithmetic, so a Double 2.9 times 3 becomes 2 * 3 = 6.
            long i = ((Number) value1).longValue() * ((Number) value2).longValue();
            return new Long(i);
        }
    }
}
