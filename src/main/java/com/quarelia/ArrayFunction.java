package com.quarelia;

import java.util.List;

/**
 * A formula function over groups of arguments (the fields, their values and the comparisons that filter them), whose
 * result is a subset of the rows.
 */
public abstract class ArrayFunction implements Function2<Object>
{
    protected final int count;
    /** Whether calls are checked leniently (EngineFunction skips its check of aggregated fields). */
    protected final boolean lenient;

    protected ArrayFunction(int count, boolean preserveRowOrder)
    {
        this.count = count;
        this.lenient = preserveRowOrder;
    }

    public abstract ArrayFunction withCount(int count);

    /** Whether a call takes more than one group of arguments. */
    public boolean isMultiArg()
    {
        return count > 1;
    }

    /** The function's help text, short or long. */
    @Override
    public abstract String getDescription(boolean simple);

    /** A call gives a subset of the rows. */
    @Override
    public Class resolveType(List<TreeNode2> arguments, ExpressionNode node)
    {
        return AbstractHandler2.class;
    }

    /** Evaluates a call against the evaluator that its node is bound to. */
    @Override
    public Object evaluate(Object[] args, ExpressionNode node) throws Exception
    {
        return evaluate(args, node, node.table);
    }

    /** Applies the function to the call's argument values. */
    protected abstract Object evaluate(Object[] args, ExpressionNode node, AbstractEvaluator evaluator)
            throws EvaluationException, com.quarelia.util.LocalizedException2;
}
