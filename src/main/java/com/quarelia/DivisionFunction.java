package com.quarelia;

import com.quarelia.util.Messages;

public class DivisionFunction extends BaseOperation<DivisionNode> {

    private static final String key = "".intern();

    public DivisionFunction(DivisionNode context) {
        super(context);
    }

    /**
     * Override for type handling. Returns "Double" if both source types are numeric; otherwise the type given by the
     * fallback operation.
     */
    @Override
    public Class convertType(Class typeA, Class typeB) throws TypeException {

        // a missing second type is reported; a missing first type yields no type
        if (typeB == null) {
            context.reportError(Messages.get(key));
        }
        if (typeA == null) {
            return null;
        }

        // if both types are numeric, we will coerce to Double; otherwise
        // the fallback operation computes the output type
        if (ValueType2.NUMBER_REQUIREMENT.accepts(typeA) && ValueType2.NUMBER_REQUIREMENT.accepts(typeB)) {
            return Double.class;
        } else {
            return (Class) context.resolveType(context.operations.fallback);
        }
    }

    /**
     * If both inputs are numeric, they are coerced to Double for the purpose of this calculation; a zero denominator is
     * passed to the divide-by-zero operation first. If either input is null, output is null. Other inputs are handled by
     * the fallback operation.
     */
    @Override
    public Object computeValue(Object a, Object b, AbstractEvaluator evaluator) throws EvalException {
        if (b == null) {
            return null;
        }
        if (a == null) {
            return null;
        }
        if (a instanceof Number && b instanceof Number) {
            double denom = ((Number) b).doubleValue();
            if (denom == 0.0) {
                context.apply(context.operations.divideByZero, a, b);
            }
            return new Double(((Number) a).doubleValue() / denom);
        } else {
            return context.apply(context.operations.fallback, a, b);
        }
    }
}
