/*
 * Types and evaluates a binary addition that either sums numbers as doubles or joins operands as
 * strings. Numeric summing happens only when the context's operator info is FormulaFormatter.PLUS
 * and both operands are numeric. Every other case falls through to string concatenation, whether
 * the code is typing classes, merging data types or computing runtime values.
 */
package com.quarelia;

import java.util.HashSet;
import java.util.Set;

public class AddOperation extends BaseOperation<ReportNode> implements Merger {

    public AddOperation(ReportNode node) {
        super(node);
    }

    @Override
    public Class convertType(Class a, Class b) throws ResolutionException {
        // Under PLUS, two number-matching classes give Double; otherwise two strings give String
        // and any other pair gives Object.
        if (context.getOperatorInfo() == FormulaFormatter.PLUS) {
            if (ValueType2.NUMBER_REQUIREMENT.matchesClass(a)) {
                if (ValueType2.NUMBER_REQUIREMENT.matchesClass(b)) {
                    return Double.class;
                }
            }
        }
        if (!ValueType2.STRING.matchesClass(a))
            return Object.class;
        if (!ValueType2.STRING.matchesClass(b))
            return Object.class;
        return String.class;
    }

    @Override
    public DataType merge(DataType t1, DataType t2) throws ResolutionException {
        if (t1.isTopType())
            return t2;
        if (t2.isTopType())
            return t1;

        // A nullable side puts the other side's type into the union, so a nullable t1 and a number
        // t2 leave t2 as a candidate.
        Set<DataType> c = new HashSet<>();
        if (t1.isNullable())
            c.add(t2);
        if (t2.isNullable())
            c.add(t1);

        if (context.getOperatorInfo() == FormulaFormatter.PLUS) {
            if (t1.isSubsetLike()) {
                if (t2.isSubsetLike()) {
                    // Two subset-like operands return a double at once, with no string member.
                    return TypeFactory.doubleValue2().nullableIfAny(new DataType[]{t1, t2});
                }
            }
            if (t1.isNumber()) {
                if (t2.isNumber()) {
                    c.add(TypeFactory.doubleValue2());
                }
            }
        }

        // String is always added on this path because the runtime falls back to concatenation.
        c.add(TypeFactory.string());
        return TypeFactory.cachedUnion(c).nullableIfAny(new DataType[]{t1, t2});
    }

    @Override
    public Object computeValue(Object a, Object b, AbstractEvaluator context) throws EvaluationException {
        // A null operand returns the other one unchanged, so null and 5 give 5, not a Double or a
        // string.
        if (a == null)
            return b;
        if (b == null)
            return a;

        if (this.context.getOperatorInfo() == FormulaFormatter.PLUS) {
            {
                if (a instanceof Number) {
                    if (b instanceof Number) {
                        // Example: 2 and 3.5 under PLUS give Double 5.5.
                        return new Double(((Number) a).doubleValue() + ((Number) b).doubleValue());
                    }
                }
            }
        }

        // For strings, convert numbers using the evaluator's formatting
        if (a instanceof Number)
            a = context.getDecimalFormat().format(a);
        if (b instanceof Number)
            b = context.getDecimalFormat().format(b);

        // Handler operands are executed against the evaluator before they are concatenated.
        if (a instanceof AbstractHandler2) ((AbstractHandler2) a).execute(context);
        if (b instanceof AbstractHandler2) ((AbstractHandler2) b).execute(context);
        // The leading empty string forces string concatenation, so a formatted 2 and "x" give
        // "2x".
        return "" + a + b;
    }
}
