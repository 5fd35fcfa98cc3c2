/*
 * Types and evaluates exponentiation, where two numeric operands give a Double power and anything
 * else goes to the context's fallback operation.
 */
package com.quarelia;

public class PowerOperator2 extends BaseOperation<PowerOperator> {

    public PowerOperator2(PowerOperator node) {
        super(node);
    }

    @Override
    public Class convertType(Class a, Class b) throws ResolutionException {
        // A null base type gives null, while a null exponent type still gives Double.
        if (a == null) return null;
        if (b == null) return Double.class;

        if (ValueType2.NUMBER_REQUIREMENT.accepts(a))
            if (ValueType2.NUMBER_REQUIREMENT.accepts(b))
                return Double.class;

        return (Class) context.resolveType(context.operations.fallback);
    }

    @Override
    public Object computeValue(Object a, Object b, AbstractEvaluator context) throws EvaluationException {
        if (a == null) return null;
        // A null exponent evaluates to 1.0, which matches the Double typing above.
        if (b == null) return new Double(1);

        // Example: 2 and 10 give Math.pow(2.0, 10.0) = 1024.0.
        if (a instanceof Number)
            if (b instanceof Number)
                return new Double(Math.pow(((Number) a).doubleValue(), ((Number) b).doubleValue()));

        return this.context.apply(this.context.operations.fallback, a, b);
    }
}
