package com.quarelia.queryapi;

import com.quarelia.AbstractHandler2;
import com.quarelia.BaseFunction2;
import com.quarelia.ExpressionNode;

/**
 * The helper that a {@link NameGenerator} keeps beside it; it holds its generator. It works out the measure and the
 * filter that a query formula's aggregate calls and SUBSET calls stand for (FormulaCompiler2), evaluating their
 * constant and subset arguments with the generator's evaluator.
 */
final class NameGeneratorHelper {

    final NameGenerator owner;

    NameGeneratorHelper(final NameGenerator owner) {
        this.owner = owner;
    }

    /** The measure that an aggregate function's call works out: its function over the field it names. */
    QueryMeasure resolveFunction(final ExpressionNode call, final BaseFunction2 function) {
        if (!(function instanceof AggregateFunction) || ((AggregateFunction) function).aggregation == null) {
            return call.failWith(function.getAlias() + " can't be used in a query formula");
        }
        final AggregateFunction aggregate = (AggregateFunction) function;
        final QueryMeasure measure = AggregateFunction.MeasureResolver.measureOf(aggregate.aggregation, AggregateFunction.getFieldName(call));
        measure.name = null;
        final int count = Math.min(aggregate.valueArgCount(), call.getChildCount());
        final Object[] arguments = new Object[count];
        for (int i = 1; i < count; i++) {
            arguments[i] = call.getChild(i).evaluate(owner.evaluator);
        }
        aggregate.prepare(measure, arguments);
        return measure;
    }

    /** The filter of an aggregate function's call: that of its subset argument, else none. */
    Filter2 resolveDefault(final ExpressionNode call) {
        final Object function = call.lookupFunction();
        final int index = function instanceof AggregateFunction ? ((AggregateFunction) function).valueArgCount() : 1;
        return index < call.getChildCount() ? filterOf(call.getChild(index).evaluate(owner.evaluator)) : Filter2.and();
    }

    /** The measure that a SUBSET call stands for: the count of its records. */
    QueryMeasure resolveEmpty() {
        return QueryMeasure.recordCount();
    }

    /** The filter of a SUBSET call: that of its argument, else none (the whole input). */
    Filter2 resolveSubsetFor(final ExpressionNode call) {
        return call.getChildCount() > 0 ? filterOf(call.getChild(0).evaluate(owner.evaluator)) : Filter2.and();
    }

    private static Filter2 filterOf(final Object subset) {
        return subset instanceof RecordCountQuery ? ((RecordCountQuery) subset).copyFilter() : Filter2.and();
    }
}
